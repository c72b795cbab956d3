/*
 * Stand-in for AndEngine (not the real engine): would give each particle a rotation in a range;
 * kept by the particle system only.
 */
package org.andengine.entity.particle.initializer;

public class RotationParticleInitializer<T> implements IParticleInitializer<T> {

	public RotationParticleInitializer(float pMinRotation, float pMaxRotation) {
	}
}
