/*
 * Contract for a context menu that shows itself, runs given commands and supplies its own typed
 * command factory.
 */
package com.syrivel.domain.menu;

public interface ContextMenu<MenuCommandFactoryType extends ContextMenuCommandFactory> {

  public void executeCommand(ContextMenuCommand command);

  public void show();

  public MenuCommandFactoryType createContextMenuCommandFactory();

}
