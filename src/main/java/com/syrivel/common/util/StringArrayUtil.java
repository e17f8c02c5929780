package com.syrivel.common.util;

import java.util.Arrays;
import java.util.HashSet;

public class StringArrayUtil {

    public static final String[] EMPTY_STRING_ARRAY = new String[0];

    /**
     * Compare two string array and return the differences string array.
     *
     * @param thisStringArray   : First string array
     * @param otherStringArray  : Second string array
     */
    public static String[] diff(String[] thisStringArray, String[] otherStringArray) {
        // Duplicates collapse and the order of the result is undefined. Only elements of the first
        // array that are missing from the second are returned. For example, {a,b,b} against {b}
        // gives {a}.
        HashSet<String> thisStringArraySet = new HashSet<String>(Arrays.asList(thisStringArray));
        HashSet<String> otherStringArraySet = new HashSet<String>(Arrays.asList(otherStringArray));

        thisStringArraySet.removeAll(otherStringArraySet);

        return thisStringArraySet.toArray(new String[thisStringArraySet.size()]);
    }

    /**
     * Concatenate two string arrays
     *
     * @param firstStringArray
     * @param secondStringArray
     */
    public static String[] concatenate(String[] firstStringArray, String[] secondStringArray) {
        int aLen = firstStringArray.length;
        int bLen = secondStringArray.length;
        // Order is kept: the first array's elements, then the second's.
        String[] thirdStringArray = new String[aLen + bLen];

        System.arraycopy(firstStringArray, 0, thirdStringArray, 0, aLen);
        System.arraycopy(secondStringArray, 0, thirdStringArray, aLen, bLen);

        return thirdStringArray;
    }

    /**
     * Map a String array to another array by expanding the final array by the delta between original size and destination size
     * The delta is filled with empty strings. Final array size after the expansion must be greater then the original array size
     *
     * @param stringArray : array to expand

     * @param newSize     : the new size of the destination array
     * @return the new array
     */
    public static String[] expandArray(String[] stringArray, int newSize) {

        // A newSize below the original length makes this size negative, which throws
        // NegativeArraySizeException. An equal size returns a plain copy. For example, {"a"} with
        // newSize 3 gives {"a","",""}.
        String[] emptyArray = new String[newSize - stringArray.length];
        Arrays.fill(emptyArray, StringUtil.EMPTY_STRING);
        return StringArrayUtil.concatenate(stringArray, emptyArray);

    }

}
