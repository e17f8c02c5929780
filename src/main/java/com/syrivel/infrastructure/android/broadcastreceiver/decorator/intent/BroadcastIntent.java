/*
 * Sends the target intent as a broadcast once the base class has attached the wrapped decorated
 * intent. CREATOR rebuilds it from a Parcel through the base constructor.
 */
package com.syrivel.infrastructure.android.broadcastreceiver.decorator.intent;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

public class BroadcastIntent extends AbstractDecoratedIntent {

    public static final Creator<BroadcastIntent> CREATOR = new Creator<BroadcastIntent>() {
        @Override
        public BroadcastIntent createFromParcel(Parcel in) {
            return new BroadcastIntent(in);
        }

        @Override
        public BroadcastIntent[] newArray(int size) {
            return new BroadcastIntent[size];
        }
    };

    public BroadcastIntent(Intent targetIntent, DecoratedIntent decoratedObject) {
        super(targetIntent, decoratedObject);
    }

    private BroadcastIntent(Parcel in) {
        super(in);
    }

    @Override
    protected void processIntent(Context context, Intent intent) {
        // Receivers can read the wrapped decorated intent back from the extra.
        context.sendBroadcast(intent);
    }
}
