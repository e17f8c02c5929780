/*
 * Activity that asks CurrentUserPositionProvider for the user's position each time it resumes. On
 * cancel it finishes. On a result it processes the DecoratedIntent it was started with, then
 * finishes.
 */
package com.syrivel.atouch.infrastructure.android.intentdecorator;

import android.app.Activity;

import com.syrivel.atouch.domain.geolocalization.CurrentUserPositionProvider;
import com.syrivel.atouch.domain.geolocalization.GeolocationPosition;
import com.syrivel.infrastructure.android.broadcastreceiver.decorator.intent.DecoratedIntent;

public class GeoLocationRequestActivity extends Activity {

	@Override
	protected void onResume() {
		
		super.onResume();
		
		CurrentUserPositionProvider.resolve(this, new CurrentUserPositionProvider.MapPositionListener() {
			
			@Override
			public void onResult(GeolocationPosition pResult) {
				
				receiveLocation(pResult);
			}

			@Override
			public void onCancel() {
				
				requestLocationCanceled();
			}
		});
	}
	
	public void requestLocationCanceled() {

		finish();
	}

	private void receiveLocation(GeolocationPosition pLocation) {

		// runOnUiThread makes the next-intent processing run on the main thread, whatever thread
		// delivers the result.
		runOnUiThread(newProcessNextIntentRunnable());
	}

	private Runnable newProcessNextIntentRunnable() {
		
		return new Runnable() {
			
			@Override
			public void run() {
				
				// The launching intent must carry a DecoratedIntent parcelable under this key,
				// because the cast and the call below depend on it.
				DecoratedIntent lDecoratedIntent = (DecoratedIntent) getIntent().getParcelableExtra("DECORATE_INTENT_KEY");
				
				lDecoratedIntent.processIntent(GeoLocationRequestActivity.this);
				
				finish();
			}
		};
	}
}
