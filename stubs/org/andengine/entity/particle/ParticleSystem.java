/*
 * Stand-in for AndEngine (not the real engine): an entity keeping the particle initializers and
 * modifiers added to it; no particles are made or drawn.
 */
package org.andengine.entity.particle;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.particle.initializer.IParticleInitializer;
import org.andengine.entity.particle.modifier.IParticleModifier;

public class ParticleSystem<T extends IEntity> extends Entity {

	private final ArrayList<IParticleInitializer<T>> mParticleInitializers =
			new ArrayList<IParticleInitializer<T>>();
	private final ArrayList<IParticleModifier<T>> mParticleModifiers = new ArrayList<IParticleModifier<T>>();

	public void addParticleInitializer(IParticleInitializer<T> pParticleInitializer) {
		mParticleInitializers.add(pParticleInitializer);
	}

	public void removeParticleInitializer(IParticleInitializer<T> pParticleInitializer) {
		mParticleInitializers.remove(pParticleInitializer);
	}

	public void addParticleModifier(IParticleModifier<T> pParticleModifier) {
		mParticleModifiers.add(pParticleModifier);
	}
}
