/*
 * Page activity that listens on the Otto bus for login and continue-as-guest events. A
 * continue-as-guest event ends authentication by broadcast and closes the page.
 */
package com.syrivel.android.login.authentication;

import com.syrivel.android.login.infrastructure.AuthenticationBroadcastReceiver;
import com.syrivel.atouch.infrastructure.android.application.event.OnContinueAsGuestEvent;
import com.syrivel.atouch.infrastructure.android.application.event.OnLoginEvent;
import com.syrivel.infrastructure.android.activity.PageFragmentActivity;
import com.squareup.otto.Subscribe;

public class OAuthPageFragmentActivity extends PageFragmentActivity {

    @Override
    @Subscribe
    public void onLoginEvent(final OnLoginEvent onLoginEvent) {
        super.onLoginEvent(onLoginEvent);
    }

    @Subscribe
    public void OnContinueAsGuestEvent(OnContinueAsGuestEvent onContinueAsGuestEvent) {
        // The finish broadcast lets an AuthenticationBroadcastReceiver registered for that action
        // run its callback before this page closes.
        sendBroadcast(AuthenticationBroadcastReceiver.createAuthenticationFinishIntent());

        this.finish();
    }
}
