/*
 * Stand-in for AndEngine (not the real engine): something that would change each particle over its
 * life.
 */
package org.andengine.entity.particle.modifier;

import org.andengine.entity.particle.initializer.IParticleInitializer;

public interface IParticleModifier<T> extends IParticleInitializer<T> {
}
