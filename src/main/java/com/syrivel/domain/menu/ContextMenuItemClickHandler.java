/*
 * Callback with one no-argument hook, onItemClick, run for a context menu item click.
 */
package com.syrivel.domain.menu;

public interface ContextMenuItemClickHandler {

  public void onItemClick();

}
