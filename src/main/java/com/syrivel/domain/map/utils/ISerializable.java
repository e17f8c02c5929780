/*
 * Declares objects that write their state to a SerializeStream and read it back.
 */
package com.syrivel.domain.map.utils;

public interface ISerializable {
	void serialize(SerializeStream stream);
	void deserialize(SerializeStream stream);
}
