/*
 * Stand-in for AndEngine (not the real engine): would give each particle a lifetime in a range;
 * kept by the particle system only.
 */
package org.andengine.entity.particle.modifier;

import org.andengine.entity.particle.initializer.IParticleInitializer;

public class ExpireParticleInitializer<T> implements IParticleInitializer<T> {

	public ExpireParticleInitializer(float pMinLifeTime, float pMaxLifeTime) {
	}
}
