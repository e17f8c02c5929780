/*
 * Thin delegates to Apache Commons Lang: boxing float and short arrays, and finding an object's
 * index, which is -1 when absent.
 */
package com.syrivel.common.collection;

public class ArrayUtils {
	
	public static Float[] toObject(final float[] array) {
		return org.apache.commons.lang.ArrayUtils.toObject(array);
	}
	
	public static Short[] toObject(final short[] array) {
		return org.apache.commons.lang.ArrayUtils.toObject(array);
	}
	
	public static int indexOf(final Object[] array, final Object objectToSearch) {
		return org.apache.commons.lang.ArrayUtils.indexOf(array, objectToSearch);
	}
	

}
