/* Stand-in for AndEngine (not the real engine): a camera; the game never zooms it. */
package org.andengine.engine.camera;

public class ZoomCamera extends Camera {

	public ZoomCamera(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}
}
