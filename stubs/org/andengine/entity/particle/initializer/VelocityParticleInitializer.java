/*
 * Stand-in for AndEngine (not the real engine): would give each particle a velocity in a range;
 * kept by the particle system only.
 */
package org.andengine.entity.particle.initializer;

public class VelocityParticleInitializer<T> implements IParticleInitializer<T> {

	public VelocityParticleInitializer(float pMinVelocityX, float pMaxVelocityX, float pMinVelocityY,
			float pMaxVelocityY) {
	}
}
