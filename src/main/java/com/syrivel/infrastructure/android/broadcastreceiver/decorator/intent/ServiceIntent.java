/*
 * Starts the target intent as a service once the base class has attached the wrapped decorated
 * intent. CREATOR rebuilds it from a Parcel through the base constructor.
 */
package com.syrivel.infrastructure.android.broadcastreceiver.decorator.intent;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

public class ServiceIntent extends AbstractDecoratedIntent {

    public static final Creator<ServiceIntent> CREATOR = new Creator<ServiceIntent>() {
        @Override
        public ServiceIntent createFromParcel(Parcel in) {
            return new ServiceIntent(in);
        }

        @Override
        public ServiceIntent[] newArray(int size) {
            return new ServiceIntent[size];
        }
    };

    public ServiceIntent(Intent targetIntent, DecoratedIntent decoratedObject) {
        super(targetIntent, decoratedObject);
    }

    private ServiceIntent(Parcel in) {
        super(in);
    }

    @Override
    protected void processIntent(Context context, Intent intent) {
        // The started service can read the wrapped decorated intent from the extra.
        context.startService(intent);
    }
}
