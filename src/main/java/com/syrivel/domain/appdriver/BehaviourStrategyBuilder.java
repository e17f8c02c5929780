/*
 * Supplies the default strategy for three item behaviours, going to a page on click, opening a
 * link on click and rendering as clickable, by returning each behaviour's static DEFAULT_STRATEGY
 * constant.
 */
package com.syrivel.domain.appdriver;

import com.syrivel.infrastructure.android.appdriver.itemstrategy.OnClickGoToPageBehaviour;
import com.syrivel.infrastructure.android.appdriver.itemstrategy.OnClickOpenLinkBehaviour;
import com.syrivel.infrastructure.android.appdriver.itemstrategy.RenderAsClickableBehaviour;

public class BehaviourStrategyBuilder
{

	public OnClickGoToPageBehaviour.OnClickGoToPageStrategy buildOnClickGoToPageStrategy()
	{
		return OnClickGoToPageBehaviour.DEFAULT_STRATEGY;
	}

	public RenderAsClickableBehaviour.RenderAsClickableBehaviourStrategy buildRenderAsClickableBehaviourStrategy()
	{
		return RenderAsClickableBehaviour.DEFAULT_STRATEGY;
	}

	public OnClickOpenLinkBehaviour.OnClickOpenLinkStrategy buildOnClickOpenLinkStrategy()
	{
		return OnClickOpenLinkBehaviour.DEFAULT_STRATEGY;
	}

}
