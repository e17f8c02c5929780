/*
 * Each call creates a new UserLoginResultWriter and wraps it with the implementations of
 * LoginResultWriterDecorator that Decorator finds at runtime.
 */
package com.syrivel.atouch.domain.login;

import android.content.Context;

import com.syrivel.atouch.infrastructure.android.preference.DataProviderFactory;
import com.syrivel.atouch.infrastructure.runtime.Decorator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the login result writer: the user writer decorated with the plug-in writers.
 */
public class LoginResultWriterFactory {

    public LoginResultWriter newLoginResultWriter() {
        return Decorator.<LoginResultWriter>decorate(new UserLoginResultWriter())
                .withImplementationsOf(LoginResultWriterDecorator.class);
    }

    /**
     * Stores the identity of the logged user.
     */
    private static class UserLoginResultWriter extends AbstractLoginResultWriter {

        @Override
        public void write(Context context, JSONObject loginResult) throws JSONException {
            // The result must hold a "user" object whose id, firstName, lastName and nickname are
            // strings. A missing key throws JSONException partway through, so the values stored
            // before it stay written.
            JSONObject user = loginResult.getJSONObject("user");
            // A new data provider is made from the context on every write.
            LoginDataProvider dataProvider = new DataProviderFactory().newLoginDataProvider(context);
            dataProvider.storeUserId(user.getString("id"));
            // The display name is the first and last names joined by one space; for example, "A"
            // and "B" give "A B".
            dataProvider.storeUserName(user.getString("firstName") + " " + user.getString("lastName"));
            dataProvider.storeLoginName(user.getString("nickname"));
        }
    }
}
