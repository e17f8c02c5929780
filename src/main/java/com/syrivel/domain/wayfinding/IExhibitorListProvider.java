/*
 * Narrows an exhibitor list to entries matching the given character sequence;
 * BoothSelectionDialogPresenter passes the active box's text.
 */
package com.syrivel.domain.wayfinding;

public interface IExhibitorListProvider {

	public abstract void filter(CharSequence cs);

}
