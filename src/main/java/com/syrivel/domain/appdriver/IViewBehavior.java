/*
 * Applies node-driven behaviour to a view, optionally using a strategy builder.
 */
package com.syrivel.domain.appdriver;

import com.syrivel.infrastructure.plist.XMLNode;

public interface IViewBehavior<T>
{
	void apply(BehaviourStrategyBuilder builder, T view, XMLNode node);

	void apply(T view, XMLNode node);
}
