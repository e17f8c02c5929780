/*
 * Handles a successful login by showing a success toast unless silent, posting the login event and
 * closing the context when it is an Activity.
 */
package com.syrivel.android.login.authentication;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.syrivel.android.login.infrastructure.AbstractLoginWebRequestListener;
import com.syrivel.atouch.domain.login.LoginDataProvider;
import com.syrivel.atouch.domain.login.LoginListener;
import com.syrivel.infrastructure.android.view.utils.LoginUtils;

public class OAuthLoginListener extends AbstractLoginWebRequestListener {

	public OAuthLoginListener(LoginDataProvider dataProvider, LoginListener listener, boolean isSilent, Context ctx) {
		super(dataProvider, listener, isSilent, ctx);
	}
	
	@Override
	protected void onLoginSuccessful() {
		// Silent only hides the toast; the event and the finish still happen.
		if(!silent)
			Toast.makeText(context, R.string.login_message_success, Toast.LENGTH_LONG).show();
		LoginUtils.postLoginEvent();
		// An application or service context is left running.
		if(context instanceof Activity){
			((Activity) context).finish();
		}
	}

}
