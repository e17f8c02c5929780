/*
 * Stores and reads the signed-in user's details in shared preferences: login name, user name, id,
 * OAuth token, credential state, provider id, backing type, a logged-in flag and arbitrary extra
 * keys. Every method delegates to the shared preferences service with the context given at
 * construction. A read therefore returns whatever an earlier store wrote under the same key. reset
 * removes the keys listed in KEYS, a constant inherited from the login data provider interface.
 */
package com.syrivel.atouch.infrastructure.android.preference;

import android.content.Context;

import com.syrivel.android.core.settings.SharedPreferencesService;
import com.syrivel.atouch.domain.login.LoginDataProvider;

/**
 * Classe de lecture des stockages de donnees du Fragment Setting dans les shared preference
 */
class SharedPreferenceLoginDataProvider implements LoginDataProvider {

    /**
     * Context used for every shared preferences access; it is held for the provider's whole
     * lifetime.
     */
    private Context context;

    /*
        lecture des donnees login du user
     */
    SharedPreferenceLoginDataProvider(Context context){
        this.context = context;
    }

    /*
     getter Login
    */
    @Override
    public String readLoginName() {
        // Uses the same key as storeLoginName, so it returns whatever was last stored there.
        return SharedPreferencesService.getString(context, "user_credentials_login");
    }

    @Override
    public String readUserName() {
        return SharedPreferencesService.getString(context, "user_name");
    }

    @Override
    public String readUserId() {
        return SharedPreferencesService.getString(context, "user_id");
    }

    @Override
    public String readToken() {
        // The token, credential state and provider id each have their own key, so storing one
        // leaves the others unchanged.
        return SharedPreferencesService.getString(context, "OAUTH_TOKEN");
    }

    @Override
    public void storeToken(String token) {
        SharedPreferencesService.storePreference(context,"OAUTH_TOKEN", token);
    }

    @Override
    public String readCredentialState() {
        return SharedPreferencesService.getString(context, "OAUTH_CREDENTIAL_STATE");
    }

    @Override
    public void storeCredentialState(String credentialState) {
        SharedPreferencesService.storePreference(context,"OAUTH_CREDENTIAL_STATE",credentialState);
    }

    @Override
    public void storeProviderId(String providerId) {
        SharedPreferencesService.storePreference(context,"OAUTH_PROVIDER_ID", providerId);
    }

    @Override
    public String readProviderId() {
        return SharedPreferencesService.getString(context, "OAUTH_PROVIDER_ID");
    }

    @Override
    public String readExtra(String extraKey) {
        // Extra keys share one preference space with the fixed keys above, so an extra named
        // user_id reads or overwrites the user id.
        return SharedPreferencesService.getString(context,extraKey);
    }

    @Override
    public boolean extraDataExist(String extraKey) {
        String extraValue = SharedPreferencesService.getString(context,extraKey);
        // An extra counts as present only when its stored string is non-empty, so a key stored
        // with an empty value reports false.
        return !extraValue.isEmpty();
    }

    @Override
    public boolean isLogged() {
        // Reads the flag written by markAsLogged and markAsNotLogged.
        return SharedPreferencesService.getBoolean(context, "user_logged_in");
    }

    @Override
    public void storeLoginName(String loginName) {
        SharedPreferencesService.storePreference(context, "user_credentials_login", loginName);
    }

    @Override
    public void storeUserName(String userName) {
        SharedPreferencesService.storePreference(context, "user_name", userName);
    }

    @Override
    public void storeUserId(String userId) {
        SharedPreferencesService.storePreference(context, "user_id", userId);
    }

    @Override
    public void storeUserBackingType(String userBackingType) {
        SharedPreferencesService.storePreference(context, "user_backing_type", userBackingType);
    }

    @Override
    public boolean isLoggedUserAnExhibitor() {
        String userBackingType = SharedPreferencesService.getString(context, "user_backing_type");
        // Calling equals on the literal gives false for a null value. Any backing type other than
        // exactly exhibRep, including one in different case, also gives false.
        return "exhibRep".equals(userBackingType) ;
    }

    @Override
    public void markAsLogged() {
        SharedPreferencesService.storePreference(context,"user_logged_in", true);
    }

    @Override
    public void markAsNotLogged() {
        // Logging out writes false rather than removing the key.
        SharedPreferencesService.storePreference(context,"user_logged_in", false);
    }

    @Override
    public void storeExtraData(String key, String data) {
        SharedPreferencesService.storePreference(context,key,data);
    }

    @Override
    public void removeExtraData(String key) {
        SharedPreferencesService.removePreference(context,key);
    }

    @Override
    public void reset() {
        // Removes each key listed in KEYS. Keys added through storeExtraData are cleared here only
        // if they appear in that list.
        for(String key : KEYS){
            SharedPreferencesService.removePreference(context, key);
        }
    }
}
