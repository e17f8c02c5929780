/*
 * Describes storage for the logged user. It holds the login name, display name, user id, OAuth
 * token, credential state, provider id and backing type, plus extra values under keys the caller
 * chooses. The logged flag is set by markAsLogged and markAsNotLogged, separately from the stored
 * values. Most values have both a store and a read method, but the backing type only has a store
 * method.
 */
package com.syrivel.atouch.domain.login;

/**
 * Reads and stores the data of the logged user.
 */
public interface LoginDataProvider {

    /**
     * The keys of the stored login data, removed by {@link #reset()}.
     */
    String[] KEYS = new String[]{
            "user_credentials_login",
            "user_name",
            "user_id",
            "OAUTH_TOKEN",
            "OAUTH_CREDENTIAL_STATE",
            "OAUTH_PROVIDER_ID",
            "user_backing_type",
            "user_logged_in"
    };

    String readLoginName();

    String readUserName();

    String readUserId();

    String readToken();

    void storeToken(String token);

    String readCredentialState();

    void storeCredentialState(String credentialState);

    void storeProviderId(String providerId);

    String readProviderId();

    String readExtra(String extraKey);

    /**
     * Lets a caller check whether an extra value is stored under a key before reading it.
     */
    boolean extraDataExist(String extraKey);

    boolean isLogged();

    void storeLoginName(String loginName);

    void storeUserName(String userName);

    void storeUserId(String userId);

    void storeUserBackingType(String userBackingType);

    boolean isLoggedUserAnExhibitor();

    void markAsLogged();

    void markAsNotLogged();

    void storeExtraData(String key, String data);

    void removeExtraData(String key);

    void reset();
}
