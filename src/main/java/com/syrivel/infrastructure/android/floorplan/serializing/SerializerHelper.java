/*
 * Decodes length-prefixed arrays from an ObjectInputStream. Each array starts with a signed short
 * count followed by that many elements. A nested array has an outer count, and each inner array
 * repeats the same scheme. Strings are read as serialized objects, which is why only the string
 * methods declare ClassNotFoundException.
 */
package com.syrivel.infrastructure.android.floorplan.serializing;

import java.io.IOException;
import java.io.ObjectInputStream;

public class SerializerHelper {

    public static String[] deserialiseStringArray(ObjectInputStream is) throws IOException, ClassNotFoundException {
        // A short count limits an array to 32767 entries. A negative count makes the allocation
        // throw NegativeArraySizeException, and a count of 0 yields an empty array, not null.
        short length = is.readShort();
        String[] result = new String[length];
        for (int i = 0; i < length; ++i){
            // A serialized null is stored as null. Any object that is not a String causes a
            // ClassCastException.
            result[i] = (String) is.readObject();
        }
        return result;
    }

    public static String[][] deserialiseArrayOfStringArray(ObjectInputStream is) throws IOException, ClassNotFoundException {
        short length = is.readShort();
        // For example, count 2, then [count 1, "a"], then [count 0] decodes to {{"a"}, {}}.
        String[][] result = new String[length][];
        for (int i = 0; i < length; ++i){
            result[i] = deserialiseStringArray(is);
        }
        return result;
    }

    public static boolean[][] deserialiseArrayOfBooleanArray(ObjectInputStream is) throws IOException, ClassNotFoundException {
        short length = is.readShort();
        boolean[][] result = new boolean[length][];
        for (int i = 0; i < length; ++i){
            result[i] = deserialiseBooleanArray(is);
        }
        return result;
    }

    public static boolean[] deserialiseBooleanArray(ObjectInputStream is) throws IOException {
        short length = is.readShort();
        boolean[] result = new boolean[length];
        for (int i = 0; i != length; ++i){
            // Reads one byte per element.
            result[i] = is.readBoolean();
        }
        return result;
    }

    public static float[] deserialiseFloatArray(ObjectInputStream is) throws IOException {
        short length = is.readShort();
        float[] result = new float[length];
        for (int i = 0; i != length; ++i){
            result[i] = is.readFloat();
        }
        return result;
    }


    public static byte[] deserialiseByteArray(ObjectInputStream is) throws IOException {
        short length = is.readShort();
        byte[] result = new byte[length];
        for (int i = 0; i != length; ++i){
            // Reads element by element through readByte rather than with a bulk read.
            result[i] = is.readByte();
        }
        return result;
    }

    public static float[][] deserialiseArrayOfFloatArray(ObjectInputStream is) throws IOException {
        short length = is.readShort();
        float[][] result = new float[length][];
        for (int i = 0; i != length; ++i){
            result[i] = deserialiseFloatArray(is);
        }
        return result;
    }

    public static short[] deserialiseShortArray(ObjectInputStream is) throws IOException {
        short length = is.readShort();
        short[] result = new short[length];
        for (int i = 0; i != length; ++i){
            result[i] = is.readShort();
        }
        return result;
    }


    public static short[][] deserialiseArrayOfShortArray(ObjectInputStream is) throws IOException {
        short length = is.readShort();
        short[][] result = new short[length][];
        for (int i = 0; i != length; ++i){
            result[i] = deserialiseShortArray(is);
        }
        return result;
    }


    public static int[] deserialiseIntegerArray(ObjectInputStream is) throws IOException {
        short length = is.readShort();
        int[] result = new int[length];
        for (int i = 0; i != length; ++i){
            // Reads four bytes per element.
            result[i] = is.readInt();
        }
        return result;
    }

    public static int[][] deserialiseArrayOfIntegerArray(ObjectInputStream is) throws IOException {
        short length = is.readShort();
        int[][] result = new int[length][];
        for (int i = 0; i != length; ++i){
            result[i] = SerializerHelper.deserialiseIntegerArray(is);
        }
        return result;
    }
}
