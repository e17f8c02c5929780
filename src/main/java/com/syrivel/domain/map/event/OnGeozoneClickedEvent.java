/*
 * Resolves a clicked geozone from its foreign ID and, when found, notifies the listener with the
 * Geozone entity.
 */
package com.syrivel.domain.map.event;

import android.content.Context;

import com.syrivel.common.event.Event;
import com.syrivel.domain.entity.Geozone;
import com.syrivel.domain.map.listener.GeozoneClickedListener;
import com.syrivel.infrastructure.android.dataprovider.GeozoneDataProvider;

public class OnGeozoneClickedEvent implements Event<GeozoneClickedListener> {

	private String geozoneForeignID;
	private Context context;

	OnGeozoneClickedEvent( String geozoneForeignID, Context context ) {
		this.geozoneForeignID = geozoneForeignID;
		this.context = context;
	}

	@Override
	public void sendTo( GeozoneClickedListener listener ) {
		// The lookup runs on every sendTo call, so sending to several listeners repeats it; a null
		// result means that listener is not called.
		Geozone geozone = GeozoneDataProvider.getGeozoneByForeignID( context, geozoneForeignID );
		if ( geozone != null ) {
			listener.onGeozoneClicked( geozone );
		}
	}
}
