/*
 * Launches the target intent as an activity once the base class has attached the wrapped decorated
 * intent. CREATOR rebuilds it from a Parcel.
 */
package com.syrivel.infrastructure.android.broadcastreceiver.decorator.intent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

public class ActivityIntent extends AbstractDecoratedIntent {

    public static final Creator<ActivityIntent> CREATOR = new Creator<ActivityIntent>() {
        @Override
        public ActivityIntent createFromParcel(Parcel in) {
            return new ActivityIntent(in);
        }

        @Override
        public ActivityIntent[] newArray(int size) {
            return new ActivityIntent[size];
        }
    };

    public ActivityIntent(Intent targetIntent, DecoratedIntent decoratedObject) {
        super(targetIntent, decoratedObject);
    }

    private ActivityIntent(Parcel in) {
        super(in);
    }

    @Override
    protected void processIntent(Context context, Intent intent) {
        // Starting an activity from a non-Activity context, such as a receiver or application
        // context, requires FLAG_ACTIVITY_NEW_TASK. The flag stays on the stored intent.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
