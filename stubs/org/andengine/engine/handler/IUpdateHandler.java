/* Stand-in for AndEngine (not the real engine): called on every frame with the seconds elapsed. */
package org.andengine.engine.handler;

public interface IUpdateHandler {

	void onUpdate(float pSecondsElapsed);

	void reset();
}
