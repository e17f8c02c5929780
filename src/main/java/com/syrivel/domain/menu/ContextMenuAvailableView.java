/*
 * Marks a view that can supply a context menu factory of a chosen factory type.
 */
package com.syrivel.domain.menu;

public interface ContextMenuAvailableView<MenuFactoryType extends ContextMenuFactory> {

  public MenuFactoryType createContextMenuFactory();

}
