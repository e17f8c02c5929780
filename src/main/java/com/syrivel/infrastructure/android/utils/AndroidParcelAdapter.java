/*
 * Wraps an ISerializable as a Parcelable. On the writing side, the adapter holds the target and
 * writeToParcel has it serialize itself through AndroidParcel. On the reading side, CREATOR builds
 * an adapter holding only the Parcel. The object is rebuilt when deserializeParcelable is called
 * with a factory for the concrete type, since nothing written names that type.
 */
package com.syrivel.infrastructure.android.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.syrivel.domain.map.utils.ISerializable;
import com.syrivel.domain.map.utils.ISerializableFactory;
import com.syrivel.domain.map.utils.SerializeStream;

public class AndroidParcelAdapter implements Parcelable {

    private ISerializable target;
    /**
     * Set only by the Parcel constructor, and whether it is set decides if deserializeParcelable
     * reads or just returns target.
     */
    private Parcel input;

    public static final Parcelable.Creator<AndroidParcelAdapter> CREATOR = new Parcelable.Creator<AndroidParcelAdapter>() {
        public AndroidParcelAdapter createFromParcel(Parcel source) {
            return new AndroidParcelAdapter(source);
        }

        public AndroidParcelAdapter[] newArray(int size) {
            return new AndroidParcelAdapter[size];
        }
    };

    public AndroidParcelAdapter(ISerializable target) {
        this.target = target;
    }

    public AndroidParcelAdapter(Parcel source) {
        this.input = source;
    }

    public <T extends ISerializable> T deserializeParcelable(ISerializableFactory<T> factory) {
        T result;
        // When reading, the rebuilt object is stored as target so that writeToParcel can serialize
        // it again. Without input, target is returned through an unchecked cast, so a type
        // mismatch surfaces as a ClassCastException only at the caller.
        if (input != null) {
            result = factory.create();
            SerializeStream stream = new AndroidParcel(input);
            result.deserialize(stream);
            stream.close();
            target = result;
            return result;
        } else {
            return (T) target;
        }
    }

    public int describeContents() {
        // 0 means the contents hold no special objects such as file descriptors.
        return 0;
    }

    /**
     * The flags are not used, and target must be non-null, which holds after construction with a
     * target or after deserializeParcelable.
     */
    public void writeToParcel(Parcel dest, int flags) {
        SerializeStream stream = new AndroidParcel(dest);
        target.serialize(stream);
        stream.close();
    }
}
