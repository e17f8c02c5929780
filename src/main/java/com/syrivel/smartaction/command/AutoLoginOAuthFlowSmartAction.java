/*
 * Starts automatic login and registration. Each call creates a fresh LoginProvider through
 * LoginService for the given context and hands it the parameter string from construction,
 * unchanged. The bundle variant ignores the bundle and delegates.
 */
package com.syrivel.smartaction.command;

import android.content.Context;
import android.os.Bundle;

import com.syrivel.android.core.service.user.authentication.LoginService;
import com.syrivel.atouch.domain.login.LoginProvider;
import com.syrivel.atouch.domain.smartaction.SmartAction;

class AutoLoginOAuthFlowSmartAction implements SmartAction {

    private final String param;

    public AutoLoginOAuthFlowSmartAction(final String param) {
        this.param = param;
    }

    @Override
    public void execute(final Context context) {
        final LoginProvider loginProvider = LoginService.createProvider(context);
        loginProvider.doAutoLoginRegister(this.param);
    }

    @Override
    public void execute(final Context context, final Bundle bundle) {
        this.execute(context);
    }
}
