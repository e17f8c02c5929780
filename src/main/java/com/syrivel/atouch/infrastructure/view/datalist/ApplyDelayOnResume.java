/*
 * Single-method callback taking one boolean; DataListViewAttribute carries an instance.
 */
package com.syrivel.atouch.infrastructure.view.datalist;

public interface ApplyDelayOnResume
{
	void needDelayOnResume(boolean b);
}
