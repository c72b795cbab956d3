/*
 * Stand-in for AndEngine (not the real engine): a sprite sized by one tile that shows one tile
 * index at a time and can animate through all its tiles, frameMillis per tile. The listener hears
 * started on the first frame, frame changed on each tile change, loop finished at the end of each
 * loop of a looping animation (loop counts -1), and finished after the last tile of one that does
 * not loop. PauseAnimation holds the animation where it is; ResumeAnimation carries on from there.
 */
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimatedSprite extends Sprite {

	private final int mTileCount;
	private int mCurrentTileIndex;
	private Animation mAnimation;
	private boolean mAnimationPaused;

	public AnimatedSprite(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		mTileCount = pTiledTextureRegion.getTileCount();
	}

	public int getCurrentTileIndex() {
		return mCurrentTileIndex;
	}

	public void setCurrentTileIndex(int pCurrentTileIndex) {
		mCurrentTileIndex = pCurrentTileIndex;
	}

	public void animate(long pFrameDurationEach, boolean pLoop) {
		animate(pFrameDurationEach, pLoop, null);
	}

	/** Starts from tile 0, replacing any running animation. */
	public void animate(long pFrameDurationEach, boolean pLoop, IAnimationListener pAnimationListener) {
		mAnimation = new Animation(pFrameDurationEach, pLoop, pAnimationListener);
		mAnimationPaused = false;
		mCurrentTileIndex = 0;
	}

	public void PauseAnimation() {
		mAnimationPaused = true;
	}

	public void ResumeAnimation() {
		mAnimationPaused = false;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		if (mAnimation != null && !mAnimationPaused) {
			mAnimation.onUpdate(pSecondsElapsed);
		}
		super.onManagedUpdate(pSecondsElapsed);
	}

	public interface IAnimationListener {

		void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount);

		void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex);

		void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount);

		void onAnimationFinished(AnimatedSprite pAnimatedSprite);
	}

	/** One run of animate(); a listener may start another, which ends this one's callbacks. */
	private class Animation {

		private final long mFrameDuration;
		private final boolean mLoop;
		private final IAnimationListener mListener;
		private double mMillisElapsed;
		private boolean mStarted;
		private int mFrame;
		private int mLoopsFinished;

		Animation(long pFrameDuration, boolean pLoop, IAnimationListener pListener) {
			mFrameDuration = pFrameDuration;
			mLoop = pLoop;
			mListener = pListener;
		}

		void onUpdate(float pSecondsElapsed) {
			if (!mStarted) {
				mStarted = true;
				if (mListener != null) {
					mListener.onAnimationStarted(AnimatedSprite.this, mLoop ? -1 : 0);
					if (mAnimation != this) {
						return;
					}
				}
			}
			mMillisElapsed += pSecondsElapsed * 1000.0;
			double loopDuration = (double) mFrameDuration * mTileCount;
			int loops = (int) (mMillisElapsed / loopDuration);
			if (!mLoop && loops > 0) {
				mAnimation = null;
				showFrame(mTileCount - 1);
				if (mListener != null && mAnimation == null) {
					mListener.onAnimationFinished(AnimatedSprite.this);
				}
				return;
			}
			showFrame(Math.min(mTileCount - 1, (int) ((mMillisElapsed - loops * loopDuration) / mFrameDuration)));
			while (mLoopsFinished < loops && mAnimation == this) {
				mLoopsFinished++;
				if (mListener != null) {
					mListener.onAnimationLoopFinished(AnimatedSprite.this, -1, -1);
				}
			}
		}

		private void showFrame(int pFrame) {
			if (pFrame != mFrame) {
				int oldFrame = mFrame;
				mFrame = pFrame;
				mCurrentTileIndex = pFrame;
				if (mListener != null) {
					mListener.onAnimationFrameChanged(AnimatedSprite.this, oldFrame, pFrame);
				}
			}
		}
	}
}
