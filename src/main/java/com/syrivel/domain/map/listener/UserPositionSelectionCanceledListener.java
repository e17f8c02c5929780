/*
 * Listener told, with no arguments, that user position selection was canceled.
 */
package com.syrivel.domain.map.listener;

import com.syrivel.common.event.EventListener;

public interface UserPositionSelectionCanceledListener extends EventListener
{
    void onUserPositionSelectionCanceled();
}
