/*
 * Wraps another login result writer so that, after it runs, the user's backing type from the login
 * response is also stored through a login data provider.
 */
package com.syrivel.android.login.authentication;

import android.content.Context;

import com.syrivel.atouch.domain.login.AbstractLoginResultWriter;
import com.syrivel.atouch.domain.login.LoginDataProvider;
import com.syrivel.atouch.domain.login.LoginResultWriter;
import com.syrivel.atouch.domain.login.LoginResultWriterDecorator;
import com.syrivel.atouch.infrastructure.android.preference.DataProviderFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class OAuthLoginDataWriter implements LoginResultWriterDecorator {

    @Override
    public LoginResultWriter decorate(LoginResultWriter loginResultWriter) {
        return new LoggedUserBackingTypeWriter(loginResultWriter);
    }

    private class LoggedUserBackingTypeWriter extends AbstractLoginResultWriter {

        private final LoginResultWriter decoratedWriter;

        private LoggedUserBackingTypeWriter(LoginResultWriter loginResultWriter) {
            this.decoratedWriter = loginResultWriter;
        }

        @Override
        public void write(Context context, JSONObject loginResponse) throws JSONException {
            // The wrapped writer runs first, so its work is done even if the response lacks a user
            // object or backingType; in that case getJSONObject or getString throws JSONException
            // and nothing is stored here.
            decoratedWriter.write(context, loginResponse);
            final JSONObject loggedUser = loginResponse.getJSONObject("user");
            final String backingType = loggedUser.getString("backingType");
            // A new provider is built from the context on every write.
            final LoginDataProvider dataProvider = new DataProviderFactory().newLoginDataProvider(context);
            dataProvider.storeUserBackingType(backingType);
        }
    }

}
