/*
 * Strategy for turning an activity's returned Intent into events on the map's bus; NULL is a
 * do-nothing handler for results that need no action.
 */
package com.syrivel.infrastructure.android.view.map.handler;

import com.syrivel.common.event.EventBus;
import com.syrivel.domain.map.event.EventFactory;

public interface IntentResultHandler {

        IntentResultHandler NULL = new IntentResultHandler() {
            @Override
            public void handle(EventBus eventBus, EventFactory eventFactory) {
                //nothing
            }
        };

        void handle(EventBus eventBus, EventFactory eventFactory);


}
