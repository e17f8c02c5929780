/*
 * Static entry point for the package-private constructors of ShareLocationRequest and
 * FetchUserDataWebService. Code outside this package builds them only through this factory.
 */
package com.syrivel.android.peoplefinder.service;

import android.content.Context;

public class ShareServiceFactory {

    public static ShareLocationRequest newShareLocationRequest(Context context, String targetUserID) {
        return new ShareLocationRequest(context, targetUserID);
    }

    public static FetchUserDataWebService newFetchUserDataWebService(Context context) {
        return new FetchUserDataWebService(context);
    }
}
