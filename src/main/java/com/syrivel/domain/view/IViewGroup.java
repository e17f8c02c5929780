package com.syrivel.domain.view;

/**
 * Base class for all view group types displayed in the app.
 */
public interface IViewGroup<T> extends IView<T> {

	/**
	 * Adds an ui component to this view group.
	 * 
	 * @param component
	 */
	public void add(T component);

	/**
	 * Actions to perform after composition.
	 */
	public void onCompositionComplete();
}
