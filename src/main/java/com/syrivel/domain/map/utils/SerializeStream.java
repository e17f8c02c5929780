/*
 * Declares a sequential stream of strings, ints, floats and booleans, with paired write and read
 * methods and close.
 */
package com.syrivel.domain.map.utils;

public interface SerializeStream {
	void writeString(String value);
	void writeInt(Integer value);
	void writeFloat(Float value);
	void writeBoolean(Boolean val);
	
	String readString();
	Integer readInt();
	Float readFloat();
	Boolean readBoolean();
	
	void close();
}
