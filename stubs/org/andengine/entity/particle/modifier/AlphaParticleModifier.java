/*
 * Stand-in for AndEngine (not the real engine): would fade each particle between two times of its
 * life; kept by the particle system only.
 */
package org.andengine.entity.particle.modifier;

public class AlphaParticleModifier<T> implements IParticleModifier<T> {

	public AlphaParticleModifier(float pFromTime, float pToTime, float pFromAlpha, float pToAlpha) {
	}
}
