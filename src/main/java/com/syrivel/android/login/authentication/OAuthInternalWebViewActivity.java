/*
 * Authentication web view that broadcasts a finish intent every time it closes, and closes itself
 * when the event bus delivers a login or continue-as-guest event.
 */
package com.syrivel.android.login.authentication;

import com.syrivel.android.gui.InternalWebViewActivity;
import com.syrivel.android.login.infrastructure.AuthenticationBroadcastReceiver;
import com.syrivel.atouch.infrastructure.android.application.event.OnContinueAsGuestEvent;
import com.syrivel.atouch.infrastructure.android.application.event.OnLoginEvent;
import com.squareup.otto.Subscribe;

/**
 * Extends the InternalWebViewActivity and in the finish method publishes the authentication webview finish intent.
 *   
 */
public class OAuthInternalWebViewActivity extends InternalWebViewActivity{
	
	@Override
	public void finish() {
		// Sent before super.finish(), so both event handlers below also trigger the broadcast.
		sendBroadcast(AuthenticationBroadcastReceiver.createAuthenticationWebViewFinishIntent());
		super.finish();
	}
	
	@Subscribe
	public void OnContinueAsGuestEvent(OnContinueAsGuestEvent event) {
		finish();		
	}
	
	@Subscribe
	public void onLoginEvent(OnLoginEvent event) {
		finish();		
	}

}
