/*
 * Fills a given Android context menu, using the inflater to load menu resources.
 */
package com.syrivel.infrastructure.android.view.map.contextmenu.builder;

import android.view.ContextMenu;
import android.view.MenuInflater;

public interface ContextMenuBuilder {
    void buildMenu(ContextMenu contextMenu, MenuInflater menuInflater);
}
