/*
 * Stand-in for AndEngine (not the real engine): would set each particle's blend function; kept by
 * the particle system only.
 */
package org.andengine.entity.particle.initializer;

public class BlendFunctionParticleInitializer<T> implements IParticleInitializer<T> {

	public BlendFunctionParticleInitializer(int pSourceBlendFunction, int pDestinationBlendFunction) {
	}
}
