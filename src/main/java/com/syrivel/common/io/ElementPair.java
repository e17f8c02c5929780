/*
 * Holds two values of one type with value equality: two pairs are equal when both their left and
 * right parts are equal. The hash code combines both parts.
 */
package com.syrivel.common.io;

import com.syrivel.common.util.EqualUtil;

public class ElementPair<T> {

	protected T left;
	protected T right;

	public ElementPair(final T left, final T right) {
		this.left = left;
		this.right = right;
	}

	public T getLeft() {
		return this.left;
	}

	public T getRight() {
		return this.right;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Both parts must be non-null, since hashCode and equals call methods on them directly.
		result = prime * result + this.left.hashCode();
		result = prime * result + this.right.hashCode();
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (EqualUtil.areNotEquals(this, obj)) {
			return false;
		}
		@SuppressWarnings("unchecked")
		ElementPair<T> elementPair = (ElementPair<T>) obj;
		return this.left.equals(elementPair.left) && this.right.equals(elementPair.right);

	}

}
