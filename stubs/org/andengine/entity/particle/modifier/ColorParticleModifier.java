/*
 * Stand-in for AndEngine (not the real engine): would change each particle's colour between two
 * times of its life; kept by the particle system only.
 */
package org.andengine.entity.particle.modifier;

public class ColorParticleModifier<T> implements IParticleModifier<T> {

	public ColorParticleModifier(float pFromTime, float pToTime, float pFromRed, float pToRed, float pFromGreen,
			float pToGreen, float pFromBlue, float pToBlue) {
	}
}
