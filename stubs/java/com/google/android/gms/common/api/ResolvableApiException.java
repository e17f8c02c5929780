// Stand-in for Google Play services' com.google.android.gms.common.api.ResolvableApiException (not served).
package com.google.android.gms.common.api;

import android.app.PendingIntent;

public class ResolvableApiException extends ApiException {
    private final PendingIntent resolution;

    public ResolvableApiException(PendingIntent resolution) {
        super(CommonStatusCodes.RESOLUTION_REQUIRED, "resolution required");
        this.resolution = resolution;
    }

    public PendingIntent getResolution() {
        return resolution;
    }
}
