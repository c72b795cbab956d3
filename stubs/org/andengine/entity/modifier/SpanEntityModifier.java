/*
 * Stand-in for AndEngine (not the real engine): the common part of the modifiers here. Over its
 * duration it moves one or two values linearly from "from" to "to": the listener hears started on
 * the first frame; when the time is up the end values are set and it hears finished. reset() lets
 * it run again.
 */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public abstract class SpanEntityModifier implements IEntityModifier {

	private final float mDuration;
	private final float mFromA;
	private final float mToA;
	private final float mFromB;
	private final float mToB;
	private final IEntityModifierListener mListener;
	private double mSecondsElapsed;
	private boolean mStarted;
	private boolean mFinished;

	protected SpanEntityModifier(float pDuration, float pFromA, float pToA, float pFromB, float pToB,
			IEntityModifierListener pListener) {
		mDuration = pDuration;
		mFromA = pFromA;
		mToA = pToA;
		mFromB = pFromB;
		mToB = pToB;
		mListener = pListener;
	}

	/** Sets the values on the entity; single-value modifiers ignore pValueB. */
	protected abstract void onSetValues(IEntity pEntity, float pValueA, float pValueB);

	@Override
	public float onUpdate(float pSecondsElapsed, IEntity pItem) {
		if (mFinished) {
			return 0;
		}
		if (!mStarted) {
			mStarted = true;
			if (mListener != null) {
				mListener.onModifierStarted(this, pItem);
			}
		}
		double before = mSecondsElapsed;
		mSecondsElapsed = Math.min(mDuration, mSecondsElapsed + pSecondsElapsed);
		if (mSecondsElapsed >= mDuration) {
			mFinished = true;
			onSetValues(pItem, mToA, mToB);
			if (mListener != null) {
				mListener.onModifierFinished(this, pItem);
			}
		} else {
			float percentage = (float) (mSecondsElapsed / mDuration);
			onSetValues(pItem, mFromA + (mToA - mFromA) * percentage, mFromB + (mToB - mFromB) * percentage);
		}
		return (float) (mSecondsElapsed - before);
	}

	@Override
	public boolean isFinished() {
		return mFinished;
	}

	@Override
	public void reset() {
		mSecondsElapsed = 0;
		mStarted = false;
		mFinished = false;
	}
}
