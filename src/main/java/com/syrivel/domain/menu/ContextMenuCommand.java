/*
 * A single action that works on the given Android ContextMenu when executed.
 */
package com.syrivel.domain.menu;

public interface ContextMenuCommand {

  public void execute(android.view.ContextMenu contextMenu);

}
