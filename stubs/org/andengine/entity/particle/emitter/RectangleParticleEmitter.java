/* Stand-in for AndEngine (not the real engine): the area particles would start from. */
package org.andengine.entity.particle.emitter;

public class RectangleParticleEmitter {

	private float mCenterX;
	private float mCenterY;

	public RectangleParticleEmitter(float pCenterX, float pCenterY, float pWidth, float pHeight) {
		setCenter(pCenterX, pCenterY);
	}

	public void setCenter(float pCenterX, float pCenterY) {
		mCenterX = pCenterX;
		mCenterY = pCenterY;
	}
}
