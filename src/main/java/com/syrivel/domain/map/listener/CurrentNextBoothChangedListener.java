/*
 * Listener told of a change to the next and current booth, together with an int routeId.
 */
package com.syrivel.domain.map.listener;

import com.syrivel.common.event.EventListener;
import com.syrivel.domain.entity.Booth;

public interface CurrentNextBoothChangedListener extends EventListener
{
    void onCurrentNextBoothChanged (Booth nextBooth, Booth currentBooth, int routeId);
}
