/*
 * Adapts an android.os.Parcel to SerializeStream so domain objects can write and read themselves
 * through a Parcel. A Parcel keeps values only by position, so reads must follow the same order
 * and types as the writes. Booleans travel as the ints 1 and 0.
 */
package com.syrivel.infrastructure.android.utils;

import android.os.Parcel;

import com.syrivel.domain.map.utils.SerializeStream;

public class AndroidParcel implements SerializeStream {

    private Parcel source;

    public AndroidParcel(Parcel source) {
        this.source = source;
    }

    public String readString() {
        return source.readString();
    }

    public Integer readInt() {
        return source.readInt();
    }

    public Float readFloat() {
        return source.readFloat();
    }

    public Boolean readBoolean() {
        // Only 1 reads as true; any other int, such as 2, reads as false.
        return readInt() == 1;
    }

    public void writeInt(Integer element) {
        // The Integer is unboxed, so a null argument throws a NullPointerException; writeFloat is
        // the same.
        source.writeInt(element);
    }

    public void writeString(String element) {
        source.writeString(element);
    }

    public void writeFloat(Float element) {
        source.writeFloat(element);
    }

    public void writeBoolean(Boolean aBoolean) {
        writeInt(aBoolean ? 1 : 0);
    }

    /**
     * Does nothing, because the Parcel belongs to whoever passed it in.
     */
    public void close() {
    }
}
