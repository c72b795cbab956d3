/* Stand-in for AndEngine (not the real engine): changes an entity's x position linearly over a duration. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class MoveXModifier extends SpanEntityModifier {

	public MoveXModifier(float pDuration, float pFromX, float pToX, IEntityModifierListener pListener) {
		super(pDuration, pFromX, pToX, 0, 0, pListener);
	}

	@Override
	protected void onSetValues(IEntity pEntity, float pValueA, float pValueB) {
		pEntity.setX(pValueA);
	}
}
