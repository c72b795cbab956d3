/* Stand-in for AndEngine (not the real engine): something that would set up each new particle. */
package org.andengine.entity.particle.initializer;

public interface IParticleInitializer<T> {
}
