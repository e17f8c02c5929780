package com.syrivel.domain.view;

import android.view.ViewGroup;

import com.syrivel.domain.appdriver.IViewBehavior;
import com.syrivel.infrastructure.plist.XMLNode;

/**
 * Base class for all view types displayed in the app.
 */
public interface IView<T> {

	/**
	 * Adds this view to a viewgroup.
	 * 
	 * @param container
	 */
	public void addTo(IViewGroup<T> container);

	/**
	 * Register this view to a container for an animation
	 * 
	 * @param container
	 */
	public void register(ViewGroup container);

	/**
	 * Uses a supplied IViewBehavior to apply properties to this IView.
	 * 
	 * @param behavior
	 * @param properties
	 */
	public void apply(IViewBehavior<T> behavior, XMLNode properties);
}
