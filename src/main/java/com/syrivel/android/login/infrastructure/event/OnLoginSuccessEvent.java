/*
 * Login event that wraps the ResponseData of a successful login in a final field and returns it
 * unchanged from getLoginData.
 */
package com.syrivel.android.login.infrastructure.event;

import com.syrivel.android.login.domain.event.LoginEvent;
import com.syrivel.android.login.infrastructure.ResponseData;

public class OnLoginSuccessEvent implements LoginEvent {

    private final ResponseData responseData;

    public OnLoginSuccessEvent(ResponseData responseData) {
        this.responseData = responseData;
    }

    public ResponseData getLoginData() {
        return responseData;
    }
}
