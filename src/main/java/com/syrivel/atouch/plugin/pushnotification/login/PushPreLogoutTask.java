/*
 * Pre-logout step that reads the push alias from shared preferences under the same key used at
 * login and, if it is not empty, removes that token through DatabaseReader.
 */
package com.syrivel.atouch.plugin.pushnotification.login;

import android.content.Context;

import com.syrivel.atouch.domain.login.PreLogoutTask;
import com.syrivel.atouch.infrastructure.android.SharedPreferencesWrapper;
import com.syrivel.atouch.plugin.pushnotification.DatabaseReader;

public class PushPreLogoutTask implements PreLogoutTask {

    @Override
    public void onLogout(Context context) {

        SharedPreferencesWrapper sharedPreferencesWrapper = new SharedPreferencesWrapper(context);
        String alias = sharedPreferencesWrapper.readString(LoginListenerDecorated.PUSH_NOTIFICATION_ALIAS);

        // With an empty alias, DatabaseReader is not called.
        if (!alias.isEmpty()) {

            DatabaseReader databaseReader = new DatabaseReader(context);
            databaseReader.onRemoveToken(alias);
        }
    }
}
