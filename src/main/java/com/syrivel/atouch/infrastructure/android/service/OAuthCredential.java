/*
 * Holds the credential state names and field keys used in user sync replies, and classifies a
 * state as authenticated or failed. Comparisons ignore case. A state that is not valid, refresh,
 * revoked or invalid, such as NO_CREDENTIAL, is neither authenticated nor failed.
 */
package com.syrivel.atouch.infrastructure.android.service;

import org.json.JSONException;
import org.json.JSONObject;

public class OAuthCredential {

    public static final String USER_SYNC_RESPONSE_CREDENTIAL_STATE = "credentialState";
    public static final String USER_SYNC_RESPONSE_ERROR = "error";

    public static final String VALID_CREDENTIAL  = "VALID_CREDENTIAL";
    public static final String REFRESH_CREDENTIAL  = "REFRESH_CREDENTIAL";
    public static final String REVOKED_CREDENTIAL = "REVOKED_CREDENTIAL";
    public static final String INVALID_CREDENTIAL = "INVALID_CREDENTIAL";
    public static final String NO_CREDENTIAL = "NO_CREDENTIAL";

    public static boolean isAuthenticated(String credentialState) {
        // A null state gives false rather than throwing.
        return credentialState != null && (credentialState.equalsIgnoreCase(VALID_CREDENTIAL) || credentialState.equalsIgnoreCase(REFRESH_CREDENTIAL));
    }

    public static boolean hasCredentialFailed(JSONObject response) throws JSONException {
        // A reply with no credentialState field does not count as a failure.
        return (response.has(USER_SYNC_RESPONSE_CREDENTIAL_STATE) && hasCredentialFailed(response.getString(USER_SYNC_RESPONSE_CREDENTIAL_STATE)));
    }

    public static boolean hasCredentialFailed(String credentialStateAsString) {
        return credentialStateAsString.equalsIgnoreCase(INVALID_CREDENTIAL) || credentialStateAsString.equalsIgnoreCase(REVOKED_CREDENTIAL);
    }
}
