/*
 * Finishes an OAuth login. SmartActionURLParser parses the stored parameter string into a map. The
 * map's "token" and "providerid" entries are passed to endOAuthFlow on a LoginProvider created for
 * the context.
 */
package com.syrivel.smartaction.command;

import android.content.Context;
import android.os.Bundle;

import com.syrivel.android.core.service.user.authentication.LoginService;
import com.syrivel.atouch.domain.login.LoginProvider;
import com.syrivel.atouch.domain.smartaction.SmartAction;
import com.syrivel.atouch.domain.smartaction.SmartActionURLParser;

import java.util.Map;

class EndOAuthFlowSmartAction implements SmartAction {

    private final String param;

    public EndOAuthFlowSmartAction(final String param) {
        this.param = param;
    }

    @Override
    public void execute(final Context context) {
        final Map<String, String> parametersMap = SmartActionURLParser.parseParametersPutStandardID(this.param);
        // Keys are looked up exactly as written. A key missing from the map yields null, and that
        // null is passed on to endOAuthFlow unchanged.
        final String token = parametersMap.get("token");
        final String providerId = parametersMap.get("providerid");
        final LoginProvider loginProvider = LoginService.createProvider(context);
        loginProvider.endOAuthFlow(token, providerId);
    }

    @Override
    public void execute(final Context context, final Bundle bundle) {
        this.execute(context);
    }
}
