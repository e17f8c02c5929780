/*
 * Marker interface with no methods; ContextMenu uses it as the bound for its command factory type.
 */
package com.syrivel.domain.menu;

public interface ContextMenuCommandFactory {

}
