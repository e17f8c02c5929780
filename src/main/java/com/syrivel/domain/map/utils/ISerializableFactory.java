/*
 * Declares a factory producing fresh instances of a serializable type, ready to be deserialized
 * into.
 */
package com.syrivel.domain.map.utils;

public interface ISerializableFactory<T extends ISerializable> {
	T create();
}
