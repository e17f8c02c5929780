/*
 * Starts an OAuth login with the provider named in the action parameters. The raw string is parsed
 * into a map and its "providerid" value is read. A LoginProvider from LoginService then starts the
 * flow. The Bundle overload ignores its argument.
 */
package com.syrivel.smartaction.command;

import android.content.Context;
import android.os.Bundle;

import com.syrivel.android.core.service.user.authentication.LoginService;
import com.syrivel.atouch.domain.login.LoginProvider;
import com.syrivel.atouch.domain.smartaction.SmartAction;
import com.syrivel.atouch.domain.smartaction.SmartActionURLParser;

import java.util.Map;

class StartOAuthFlowSmartAction implements SmartAction {

    private final String param;

    public StartOAuthFlowSmartAction(final String param) {
        this.param = param;
    }

    @Override
    public void execute(final Context context) {
        final Map<String, String> parametersMap = SmartActionURLParser.parseParametersPutStandardID(this.param);
        // The key is lowercase; Map.get returns null when the parameter string lacks it, and that
        // null is passed on as the provider id.
        final String providerId = parametersMap.get("providerid");
        final LoginProvider loginService = LoginService.createProvider(context);
        loginService.startOAuthFlow(providerId);
    }

    @Override
    public void execute(final Context context, final Bundle bundle) {
        this.execute(context);
    }
}
