/*
 * Reads length-prefixed arrays from a Java object stream opened on a released floor-plan file.
 * Each array is preceded by a short count, and a nested array is a short outer count followed by
 * each inner array with its own count. Callers must therefore invoke these readers in exactly the
 * order the file was written, because one mismatch misreads every later value. Counts are shorts,
 * so an array holds at most 32767 entries, and a negative count makes array creation throw
 * NegativeArraySizeException.
 */
package com.syrivel.android.map.floorplan.loader;

import android.content.Context;

import com.syrivel.android.core.utils.file.FileUtils;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

public class DeserializeHelper {

    /**
     * The path is resolved through FileUtils and wrapped in a buffered file stream. The
     * ObjectInputStream constructor reads the stream header at once, so a file without one fails
     * here with an IOException. The caller owns the returned stream and must close it.
     */
    public static ObjectInputStream openFloorPlanStream(final Context context, final String fileName) throws IOException {
        String assetPath = FileUtils.getReleasedFilePath(context, fileName);
        return new ObjectInputStream(new BufferedInputStream(new FileInputStream(assetPath)));
    }

    public static String[] deserialiseStringArray(final ObjectInputStream input) throws IOException, ClassNotFoundException {
        final short strings_size = input.readShort();
        final String[] strings = new String[strings_size];
        for (int i = 0; i < strings_size; i++) {
            // Each element is a serialized object, and an element that is not a String throws
            // ClassCastException.
            strings[i] = (String) input.readObject();
        }
        return strings;
    }

    /**
     * Example layout: count 2, then [count 1, "a"], then [count 0], which yields {{"a"}, {}}.
     */
    public static String[][] deserialiseArrayOfStringArray(final ObjectInputStream input) throws IOException, ClassNotFoundException {
        final short arrays_size = input.readShort();
        final String[][] arrays = new String[arrays_size][];
        for (int i = 0; i < arrays_size; i++) {
            arrays[i] = deserialiseStringArray(input);
        }
        return arrays;
    }

    public static boolean[][] deserialiseArrayOfBooleanArray(final ObjectInputStream input) throws IOException {
        final short arrays_size = input.readShort();
        final boolean[][] arrays = new boolean[arrays_size][];
        for (int i = 0; i < arrays_size; i++) {
            arrays[i] = deserialiseBooleanArray(input);
        }
        return arrays;
    }

    public static boolean[] deserialiseBooleanArray(final ObjectInputStream input) throws IOException {
        final short arr_size = input.readShort();
        final boolean[] arr = new boolean[arr_size];
        // A short index tested with != ends correctly because arr_size can't be negative once the
        // array exists; a count of zero reads nothing.
        for (short i = 0; i != arr_size; ++i) {
            arr[i] = input.readBoolean();
        }
        return arr;
    }

    public static float[] deserialiseFloatArray(final ObjectInputStream input) throws IOException {
        final short arr_size = input.readShort();
        final float[] arr = new float[arr_size];
        for (int i = 0; i < arr_size; i++) {
            arr[i] = input.readFloat();
        }
        return arr;
    }

    public static byte[] deserialiseByteArray(final ObjectInputStream input) throws IOException {
        final short arr_size = input.readShort();
        final byte[] arr = new byte[arr_size];
        for (short i = 0; i != arr_size; ++i) {
            // Bytes are signed, so stored values above 127 come back negative.
            arr[i] = input.readByte();
        }
        return arr;
    }

    public static float[][] deserialiseArrayOfFloatArray(final ObjectInputStream input) throws IOException {
        final short arrays_size = input.readShort();
        final float[][] arrays = new float[arrays_size][];
        for (short i = 0; i != arrays_size; ++i) {
            arrays[i] = deserialiseFloatArray(input);
        }
        return arrays;
    }

    public static short[] deserialiseShortArray(final ObjectInputStream input) throws IOException {
        final short arr_size = input.readShort();
        final short[] arr = new short[arr_size];
        for (short i = 0; i != arr_size; ++i) {
            arr[i] = input.readShort();
        }
        return arr;
    }

    public static short[][] deserialiseArrayOfShortArray(final ObjectInputStream input) throws IOException {
        final short arrays_size = input.readShort();
        final short[][] arrays = new short[arrays_size][];
        for (short i = 0; i != arrays_size; ++i) {
            arrays[i] = deserialiseShortArray(input);
        }
        return arrays;
    }

    public static int[] deserialiseIntegerArray(final ObjectInputStream input) throws IOException {
        final short arr_size = input.readShort();
        final int[] arr = new int[arr_size];
        for (short i = 0; i != arr_size; ++i) {
            // Each element is read as a four-byte int, as written by writeInt.
            arr[i] = input.readInt();
        }
        return arr;
    }

    public static int[][] deserialiseArrayOfIntegerArray(final ObjectInputStream input) throws IOException {
        final short arrays_size = input.readShort();
        final int[][] arrays = new int[arrays_size][];
        for (short i = 0; i != arrays_size; ++i) {
            arrays[i] = deserialiseIntegerArray(input);
        }
        return arrays;
    }
}
