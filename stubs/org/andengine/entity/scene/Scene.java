/*
 * Stand-in for AndEngine (not the real engine): the root entity the engine updates and gives
 * touches to. A touch goes first to the child scene (and stops there when that is modal for
 * touch). With binding on action down enabled, the area that took a DOWN gets the following UP
 * (and, with binding on move, the MOVEs) even if it was unregistered meanwhile. Otherwise the touch
 * goes to the registered areas containing the point, in registration order (last registered
 * first after setOnAreaTouchTraversalFrontToBack), in local coordinates, until one returns true.
 * A child scene is updated after its parent (alone, when modal for update).
 */
package org.andengine.entity.scene;

import java.util.ArrayList;
import java.util.Collections;

import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.adt.list.SmartList;

public class Scene extends Entity {

	private SmartList<ITouchArea> mTouchAreas = new SmartList<ITouchArea>();
	private boolean mTouchAreaBindingOnActionDownEnabled;
	private boolean mTouchAreaBindingOnActionMoveEnabled;
	private boolean mOnSceneTouchListenerBindingOnActionDownEnabled;
	private boolean mOnAreaTouchTraversalFrontToBack;
	private boolean mBackgroundEnabled = true;
	private ITouchArea mBoundTouchArea;
	private Scene mChildScene;
	private boolean mChildSceneModalUpdate;
	private boolean mChildSceneModalTouch;

	public void registerTouchArea(ITouchArea pTouchArea) {
		mTouchAreas.add(pTouchArea);
	}

	public boolean unregisterTouchArea(ITouchArea pTouchArea) {
		return mTouchAreas.remove(pTouchArea);
	}

	public void clearTouchAreas() {
		mTouchAreas.clear();
	}

	public SmartList<ITouchArea> getTouchAreas() {
		return mTouchAreas;
	}

	public void setTouchAreas(SmartList<ITouchArea> pTouchAreas) {
		mTouchAreas = pTouchAreas;
	}

	public void setTouchAreaBindingOnActionDownEnabled(boolean pEnabled) {
		mTouchAreaBindingOnActionDownEnabled = pEnabled;
	}

	public void setTouchAreaBindingOnActionMoveEnabled(boolean pEnabled) {
		mTouchAreaBindingOnActionMoveEnabled = pEnabled;
	}

	/** Kept only: the game sets no scene touch listener. */
	public void setOnSceneTouchListenerBindingOnActionDownEnabled(boolean pEnabled) {
		mOnSceneTouchListenerBindingOnActionDownEnabled = pEnabled;
	}

	public void setOnAreaTouchTraversalFrontToBack() {
		mOnAreaTouchTraversalFrontToBack = true;
	}

	public void setBackgroundEnabled(boolean pEnabled) {
		mBackgroundEnabled = pEnabled;
	}

	/** The child scene gets this scene as its parent until it is cleared. */
	public void setChildScene(Scene pChildScene, boolean pModalDraw, boolean pModalUpdate, boolean pModalTouch) {
		clearChildScene();
		// This stub makes the scene the child's entity parent; AndEngine keeps a separate parent
		// scene and leaves getParent null.
		pChildScene.setParent(this);
		mChildScene = pChildScene;
		mChildSceneModalUpdate = pModalUpdate;
		mChildSceneModalTouch = pModalTouch;
	}

	public void clearChildScene() {
		if (mChildScene != null) {
			mChildScene.setParent(null);
			mChildScene = null;
		}
	}

	public boolean hasChildScene() {
		return mChildScene != null;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		if (mChildScene == null || !mChildSceneModalUpdate) {
			super.onManagedUpdate(pSecondsElapsed);
		}
		if (mChildScene != null) {
			mChildScene.onUpdate(pSecondsElapsed);
		}
	}

	/** Returns true when the child scene or a touch area took the touch. */
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		if (mChildScene != null && (mChildScene.onSceneTouchEvent(pSceneTouchEvent) || mChildSceneModalTouch)) {
			return true;
		}
		int action = pSceneTouchEvent.getAction();
		ITouchArea bound = mBoundTouchArea;
		if (action != TouchEvent.ACTION_MOVE) {
			mBoundTouchArea = null;
		}
		if (bound != null && action != TouchEvent.ACTION_DOWN
				&& (action != TouchEvent.ACTION_MOVE || mTouchAreaBindingOnActionMoveEnabled)) {
			return onAreaTouchEvent(bound, pSceneTouchEvent);
		}
		ArrayList<ITouchArea> touchAreas = new ArrayList<ITouchArea>(mTouchAreas);
		if (mOnAreaTouchTraversalFrontToBack) {
			Collections.reverse(touchAreas);
		}
		for (ITouchArea touchArea : touchAreas) {
			if (touchArea.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())
					&& onAreaTouchEvent(touchArea, pSceneTouchEvent)) {
				if (action == TouchEvent.ACTION_DOWN && mTouchAreaBindingOnActionDownEnabled) {
					mBoundTouchArea = touchArea;
				}
				return true;
			}
		}
		return false;
	}

	private static boolean onAreaTouchEvent(ITouchArea pTouchArea, TouchEvent pSceneTouchEvent) {
		float[] local = pTouchArea.convertSceneToLocalCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
		return pTouchArea.onAreaTouched(pSceneTouchEvent, local[0], local[1]);
	}
}
