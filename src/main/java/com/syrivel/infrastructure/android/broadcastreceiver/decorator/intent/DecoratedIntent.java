/*
 * Contract for launch actions that can be chained and carried across process or component
 * boundaries. Because it extends Parcelable, a whole chain can ride inside Intent extras.
 * processIntent performs the action, and getOriginalIntent reports the intent the chain started
 * from.
 */
package com.syrivel.infrastructure.android.broadcastreceiver.decorator.intent;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.syrivel.domain.intent.ReadOnlyIntent;

public interface DecoratedIntent extends Parcelable {

    /**
     * Null object: it does nothing when processed, reports ReadOnlyIntent.NULL and writes no
     * Parcel data.
     */
    public static final DecoratedIntent NULL = new NULLDecoratedIntent();

    public void processIntent(Context context);

    public ReadOnlyIntent getOriginalIntent();

    static class NULLDecoratedIntent implements DecoratedIntent {

        public static final Creator<DecoratedIntent.NULLDecoratedIntent> CREATOR = new Creator<DecoratedIntent.NULLDecoratedIntent>() {
            @Override
            public DecoratedIntent.NULLDecoratedIntent createFromParcel(Parcel in) {
                return new DecoratedIntent.NULLDecoratedIntent(in);
            }

            @Override
            public DecoratedIntent.NULLDecoratedIntent[] newArray(int size) {
                return new DecoratedIntent.NULLDecoratedIntent[size];
            }
        };

        NULLDecoratedIntent() {}

        /**
         * Reads nothing because writeToParcel writes nothing. A Parcel round trip yields a new
         * instance rather than the NULL constant itself.
         */
        private NULLDecoratedIntent(Parcel in) {
        }

        @Override
        public ReadOnlyIntent getOriginalIntent() {
            return ReadOnlyIntent.NULL;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void processIntent(Context context) {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }
}
