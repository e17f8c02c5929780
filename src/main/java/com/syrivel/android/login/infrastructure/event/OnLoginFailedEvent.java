/*
 * Login event that carries the ResponseData of a failed login attempt; the field is set only by
 * the constructor and read through getResponseData.
 */
package com.syrivel.android.login.infrastructure.event;

import com.syrivel.android.login.domain.event.LoginEvent;
import com.syrivel.android.login.infrastructure.ResponseData;

public class OnLoginFailedEvent implements LoginEvent {

    private ResponseData responseData;

    public OnLoginFailedEvent(ResponseData responseData) {
        this.responseData = responseData;
    }

    public ResponseData getResponseData() {
        return responseData;
    }
}
