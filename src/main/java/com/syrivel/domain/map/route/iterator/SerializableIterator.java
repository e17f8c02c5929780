/*
 * An iterator that can also save and restore its state through a SerializeStream.
 */
package com.syrivel.domain.map.route.iterator;

import com.syrivel.domain.map.utils.ISerializable;

import java.util.Iterator;

public interface SerializableIterator<MapObjectType> extends Iterator<MapObjectType>, ISerializable{}
