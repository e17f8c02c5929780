/*
 * Builds the shared-preference backed login and locale data providers. Each one gets the given
 * Android context, and it uses that context for all of its later reads and writes.
 */
package com.syrivel.atouch.infrastructure.android.preference;

import android.content.Context;

import com.syrivel.atouch.domain.locale.LocaleDataProvider;
import com.syrivel.atouch.domain.login.LoginDataProvider;

public class DataProviderFactory {

    public LoginDataProvider newLoginDataProvider(Context context){
        return new SharedPreferenceLoginDataProvider(context);
    }

    public LocaleDataProvider newLocalDataProvider(Context context){
        return new SharedPreferenceLocalDataProvider(context);
    }

}
