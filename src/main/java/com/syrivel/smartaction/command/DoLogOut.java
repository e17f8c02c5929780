/*
 * Logs the user out by starting LogoutUtils' logout sequence with the given context and a null
 * second argument. The bundle variant just delegates.
 */
package com.syrivel.smartaction.command;

import android.content.Context;
import android.os.Bundle;

import com.syrivel.atouch.domain.smartaction.SmartAction;
import com.syrivel.infrastructure.android.view.utils.LogoutUtils;

class DoLogOut implements SmartAction {

    @Override
    public void execute(final Context context) {
        new LogoutUtils(context, null).beginLogout();
    }

    @Override
    public void execute(final Context context, final Bundle bundle) {
        this.execute(context);
    }
}
