/*
 * Wraps a plain Android Intent as a DecoratedIntent that sends it as a broadcast when processed.
 * It wraps no other DecoratedIntent, so it can only end a decoration chain. Its Parcel form holds
 * just that Intent.
 */
package com.syrivel.infrastructure.android.broadcastreceiver.decorator;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import com.syrivel.domain.intent.ReadOnlyIntent;
import com.syrivel.domain.intent.ReadOnlyIntentImpl;
import com.syrivel.infrastructure.android.broadcastreceiver.decorator.intent.DecoratedIntent;

public class BroadcastIntentDelegator implements DecoratedIntent {

    /**
     * Parcelable requires this to rebuild instances through the private Parcel constructor.
     */
    public static final Creator<BroadcastIntentDelegator> CREATOR = new Creator<BroadcastIntentDelegator>() {
        @Override
        public BroadcastIntentDelegator createFromParcel(Parcel in) {
            return new BroadcastIntentDelegator(in);
        }

        @Override
        public BroadcastIntentDelegator[] newArray(int size) {
            return new BroadcastIntentDelegator[size];
        }
    };
    private final Intent intent;

    public BroadcastIntentDelegator(Intent intent) {
        this.intent = intent;
    }

    private BroadcastIntentDelegator(Parcel in) {
        // Reads the single Parcelable that writeToParcel writes, so the two must stay in step.
        this.intent = in.readParcelable(BroadcastIntentDelegator.class.getClassLoader());
    }

    @Override
    public void processIntent(Context context) {
        context.sendBroadcast(intent);
    }

    @Override
    public ReadOnlyIntent getOriginalIntent() {
        // Builds a new read-only view of the held intent on each call.
        return new ReadOnlyIntentImpl(intent);
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(intent, flags);
    }
}
