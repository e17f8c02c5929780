/*
 * Holds an intent and, when processed, hands it to the application's navigation intent consumer
 * instead of launching it through Android. It wraps no other DecoratedIntent, so getOriginalIntent
 * reports the held intent itself. Its Parcel form holds only that intent, read and written with
 * this class's loader.
 */
package com.syrivel.infrastructure.android.broadcastreceiver.decorator.intent;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import com.syrivel.atouch.infrastructure.android.ATouchApplication;
import com.syrivel.domain.intent.ReadOnlyIntent;
import com.syrivel.domain.intent.ReadOnlyIntentImpl;

public class ConsumerDecoratedIntent implements DecoratedIntent {

    public static final Creator<ConsumerDecoratedIntent> CREATOR = new Creator<ConsumerDecoratedIntent>() {
        @Override
        public ConsumerDecoratedIntent createFromParcel(Parcel in) {
            return new ConsumerDecoratedIntent(in);
        }

        @Override
        public ConsumerDecoratedIntent[] newArray(int size) {
            return new ConsumerDecoratedIntent[size];
        }
    };
    private Intent broadcastedIntent;

    public ConsumerDecoratedIntent(Intent broadcastedIntent) {
        this.broadcastedIntent = broadcastedIntent;
    }


    private ConsumerDecoratedIntent(Parcel in) {
        this.broadcastedIntent = in.readParcelable(ConsumerDecoratedIntent.class.getClassLoader());
    }

    @Override
    public void processIntent(Context context) {
        // The context must resolve through asAtouchApp to the application that owns the consumer.
        // The same held intent is passed on every call.
        ATouchApplication.asAtouchApp(context).getNavigationIntentConsumer().consume(context, broadcastedIntent);
    }

    @Override
    public ReadOnlyIntent getOriginalIntent() {
        // A new read-only view is made on each call.
        return new ReadOnlyIntentImpl(broadcastedIntent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(broadcastedIntent, flags);
    }
}
