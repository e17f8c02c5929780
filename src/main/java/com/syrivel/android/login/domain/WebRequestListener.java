package com.syrivel.android.login.domain;

/**
 * Notify web request login events.
 */
public interface WebRequestListener {

    /**
     * Called in case of successful login.
     * @param successResponse the web service response to handle
     * @param token the token used to communicate with the server
     * @param providerId the provider id
     * @param credentialState the credential state
     */
    void onSuccessResponse(String successResponse, String token, String providerId, String credentialState);

    /**
     * Called in case of login failure.
     */
    void onLoginFailedResponse();

    /**
     * Called in case of initialisation failure.
     */
    void onInitialisationFail();
}
