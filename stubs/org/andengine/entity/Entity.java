/*
 * Stand-in for AndEngine (not the real engine): position, rotation and scale (each about its
 * centre), alpha, visibility, tag, parent and children, entity modifiers and update handlers.
 * onUpdate runs onManagedUpdate whether the entity is visible or not: its modifiers, then its
 * update handlers, then its children, each over a copy of its list so that a callback may attach,
 * detach or register during the frame (what it removed is skipped).
 */
package org.andengine.entity;

import java.util.ArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;

public class Entity implements IEntity {

	private float mX;
	private float mY;
	private float mRotation;
	private float mRotationCenterX;
	private float mRotationCenterY;
	private float mScaleX = 1;
	private float mScaleY = 1;
	private float mScaleCenterX;
	private float mScaleCenterY;
	private float mAlpha = 1;
	private boolean mVisible = true;
	/**
	 * The tag starts at 0 in this stub, unlike AndEngine, which starts it at IEntity.TAG_INVALID.
	 */
	private int mTag;
	private IEntity mParent;
	private final ArrayList<IEntity> mChildren = new ArrayList<IEntity>();
	private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();

	public Entity() {
	}

	public Entity(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	@Override
	public float getX() {
		return mX;
	}

	@Override
	public float getY() {
		return mY;
	}

	@Override
	public void setX(float pX) {
		mX = pX;
	}

	@Override
	public void setY(float pY) {
		mY = pY;
	}

	@Override
	public void setPosition(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	@Override
	public void setPosition(IEntity pOtherEntity) {
		setPosition(pOtherEntity.getX(), pOtherEntity.getY());
	}

	@Override
	public float getRotation() {
		return mRotation;
	}

	/** Degrees, clockwise on screen. */
	@Override
	public void setRotation(float pRotation) {
		mRotation = pRotation;
	}

	@Override
	public void setRotationCenter(float pRotationCenterX, float pRotationCenterY) {
		mRotationCenterX = pRotationCenterX;
		mRotationCenterY = pRotationCenterY;
	}

	@Override
	public float getScaleX() {
		return mScaleX;
	}

	@Override
	public float getScaleY() {
		return mScaleY;
	}

	@Override
	public void setScale(float pScale) {
		mScaleX = pScale;
		mScaleY = pScale;
	}

	@Override
	public void setScaleX(float pScaleX) {
		mScaleX = pScaleX;
	}

	@Override
	public void setScaleY(float pScaleY) {
		mScaleY = pScaleY;
	}

	@Override
	public void setScaleCenter(float pScaleCenterX, float pScaleCenterY) {
		mScaleCenterX = pScaleCenterX;
		mScaleCenterY = pScaleCenterY;
	}

	@Override
	public float getAlpha() {
		return mAlpha;
	}

	@Override
	public void setAlpha(float pAlpha) {
		mAlpha = pAlpha;
	}

	@Override
	public boolean isVisible() {
		return mVisible;
	}

	/**
	 * In this stub, visibility is only stored for isVisible, since nothing is drawn; in AndEngine
	 * an invisible entity and its children are not drawn, though they are still updated.
	 */
	@Override
	public void setVisible(boolean pVisible) {
		mVisible = pVisible;
	}

	@Override
	public int getTag() {
		return mTag;
	}

	@Override
	public void setTag(int pTag) {
		mTag = pTag;
	}

	@Override
	public boolean hasParent() {
		return mParent != null;
	}

	@Override
	public IEntity getParent() {
		return mParent;
	}

	@Override
	public void setParent(IEntity pParent) {
		mParent = pParent;
	}

	/** Throws IllegalStateException when pEntity already has a parent. */
	@Override
	public void attachChild(IEntity pEntity) {
		if (pEntity.hasParent()) {
			throw new IllegalStateException("pEntity already has a parent!");
		}
		mChildren.add(pEntity);
		pEntity.setParent(this);
		pEntity.onAttached();
	}

	@Override
	public boolean detachChild(IEntity pEntity) {
		if (!mChildren.remove(pEntity)) {
			return false;
		}
		pEntity.setParent(null);
		pEntity.onDetached();
		return true;
	}

	@Override
	public boolean detachSelf() {
		return mParent != null && mParent.detachChild(this);
	}

	@Override
	public void detachChildren() {
		for (IEntity child : new ArrayList<IEntity>(mChildren)) {
			detachChild(child);
		}
	}

	@Override
	public int getChildCount() {
		return mChildren.size();
	}

	@Override
	public IEntity getChildByIndex(int pIndex) {
		return mChildren.get(pIndex);
	}

	@Override
	public void onAttached() {
	}

	@Override
	public void onDetached() {
	}

	@Override
	public void registerEntityModifier(IEntityModifier pEntityModifier) {
		mEntityModifiers.add(pEntityModifier);
	}

	@Override
	public boolean unregisterEntityModifier(IEntityModifier pEntityModifier) {
		return mEntityModifiers.remove(pEntityModifier);
	}

	@Override
	public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	@Override
	public boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler) {
		return mUpdateHandlers.remove(pUpdateHandler);
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		onManagedUpdate(pSecondsElapsed);
	}

	/** A finished modifier leaves the list (one that was reset meanwhile stays). */
	protected void onManagedUpdate(float pSecondsElapsed) {
		for (IEntityModifier modifier : new ArrayList<IEntityModifier>(mEntityModifiers)) {
			if (mEntityModifiers.contains(modifier)) {
				modifier.onUpdate(pSecondsElapsed, this);
				if (modifier.isFinished()) {
					mEntityModifiers.remove(modifier);
				}
			}
		}
		for (IUpdateHandler handler : new ArrayList<IUpdateHandler>(mUpdateHandlers)) {
			if (mUpdateHandlers.contains(handler)) {
				handler.onUpdate(pSecondsElapsed);
			}
		}
		for (IEntity child : new ArrayList<IEntity>(mChildren)) {
			if (child.getParent() == this) {
				child.onUpdate(pSecondsElapsed);
			}
		}
	}

	@Override
	public float[] convertLocalToSceneCoordinates(float pX, float pY) {
		float[] point = convertLocalToParentCoordinates(pX, pY);
		return mParent == null ? point : mParent.convertLocalToSceneCoordinates(point[0], point[1]);
	}

	@Override
	public float[] convertSceneToLocalCoordinates(float pX, float pY) {
		float[] point = mParent == null ? new float[] { pX, pY } : mParent.convertSceneToLocalCoordinates(pX, pY);
		return convertParentToLocalCoordinates(point[0], point[1]);
	}

	/** Scales about the scale centre, rotates about the rotation centre, then moves by x, y. */
	private float[] convertLocalToParentCoordinates(float pX, float pY) {
		float x = mScaleCenterX + (pX - mScaleCenterX) * mScaleX - mRotationCenterX;
		float y = mScaleCenterY + (pY - mScaleCenterY) * mScaleY - mRotationCenterY;
		float cos = (float) Math.cos(Math.toRadians(mRotation));
		float sin = (float) Math.sin(Math.toRadians(mRotation));
		return new float[] { mX + mRotationCenterX + x * cos - y * sin, mY + mRotationCenterY + x * sin + y * cos };
	}

	private float[] convertParentToLocalCoordinates(float pX, float pY) {
		float x = pX - mX - mRotationCenterX;
		float y = pY - mY - mRotationCenterY;
		float cos = (float) Math.cos(Math.toRadians(mRotation));
		float sin = (float) Math.sin(Math.toRadians(mRotation));
		float unrotatedX = mRotationCenterX + x * cos + y * sin;
		float unrotatedY = mRotationCenterY - x * sin + y * cos;
		return new float[] { mScaleCenterX + (unrotatedX - mScaleCenterX) / mScaleX,
				mScaleCenterY + (unrotatedY - mScaleCenterY) / mScaleY };
	}
}
