/*
 * Declares an empty public type with no fields or methods.
 */
package com.syrivel.atouch.infrastructure.android.locale;

public class ShowLocale{
	
}
