/*
 * Animates objects of a given type: start, update from a value, and reset.
 */
package com.syrivel.domain.view.animator;

public interface Animator<ObjectType> {
	public void animate();
	public void updateAnimation(ObjectType t);
	public void resetAnimation();
}
