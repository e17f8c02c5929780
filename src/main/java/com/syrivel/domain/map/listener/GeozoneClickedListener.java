/*
 * Listener receiving the Geozone that was clicked.
 */
package com.syrivel.domain.map.listener;

import com.syrivel.common.event.EventListener;
import com.syrivel.domain.entity.Geozone;

public interface GeozoneClickedListener extends EventListener
{
    void onGeozoneClicked (Geozone geozone);
}
