/*
 * An empty booth iteration: hasNext is always false, next returns null, and remove, serialize and
 * deserialize do nothing, so the stream is neither read nor written.
 */
package com.syrivel.domain.map.route.iterator;

import com.syrivel.domain.entity.VisitableBooth;
import com.syrivel.domain.map.utils.SerializeStream;

public class NullIterator implements SerializableIterator<VisitableBooth>{

	@Override public boolean hasNext() { return false; }
	@Override public VisitableBooth next() { return null; }
	@Override public void remove() { }
	@Override public void deserialize(SerializeStream stream) { }
	@Override public void serialize(SerializeStream stream) { }

}
