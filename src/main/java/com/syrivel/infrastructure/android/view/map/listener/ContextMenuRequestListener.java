/*
 * Callback asking a host to show a context menu for the calling view, built by the supplied
 * ContextMenuBuilder.
 */
package com.syrivel.infrastructure.android.view.map.listener;

import android.view.View;

import com.syrivel.common.event.EventListener;
import com.syrivel.infrastructure.android.view.map.contextmenu.builder.ContextMenuBuilder;

public interface ContextMenuRequestListener extends EventListener {
	
	void onContextMenuShowRequested(View caller, ContextMenuBuilder contextMenuBuilder);

}
