/*
 * Pairs a name with a weakly held referent, using a hash fixed at construction so the key stays
 * usable after the referent is collected.
 */
package com.syrivel.infrastructure.android.service.action;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public class CompoundKey extends WeakReference {
	private Object name;
	/**
	 * Sum of both hash codes, taken once. Both constructor arguments must be non-null, or the
	 * constructor throws.
	 */
	private int hashCode;

	public CompoundKey(Object name, Object referent) {
		super(referent);
		this.name = name;
		this.hashCode = name.hashCode() + referent.hashCode();
	}
	public CompoundKey(Object name, Object referent, ReferenceQueue<CompoundKey> q) {
		super(referent, q);
		this.name = name;
		this.hashCode = name.hashCode() + referent.hashCode();
	}

	public Object name() { 
		return this.name; 
	}
	@Override
	public int hashCode() { 
		return this.hashCode; 
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		CompoundKey that = (CompoundKey) obj;
		if(this.name != that.name && !(this.name != null && this.name.equals(that.name)))
			return false;
		// Referents compare by identity, and a cleared referent never matches, so a collected key
		// equals only itself.
		Object thisVal = this.get();
		return thisVal != null && thisVal == that.get();
	}

	@Override
	public String toString() {
		return "[CompoundKey:" + this.name() + ":" + this.get() + "]";
	}
}
