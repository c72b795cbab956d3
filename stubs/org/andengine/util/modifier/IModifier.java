/* Stand-in for AndEngine (not the real engine): something that changes an item over time. */
package org.andengine.util.modifier;

public interface IModifier<T> {

	/** Advances the modifier by pSecondsElapsed; returns the seconds it used. */
	float onUpdate(float pSecondsElapsed, T pItem);

	boolean isFinished();

	/** Lets the modifier run again from its start. */
	void reset();
}
