/*
 * Stand-in for AndEngine (not the real engine): while started it runs a frame about every 1/60 s
 * on the main looper (a Handler reposting itself, time from SystemClock.uptimeMillis). A frame
 * runs the engine's update handlers, then the scene's update. Touches on the view are turned from
 * view pixels into camera coordinates and given to the scene at once.
 */
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Engine implements View.OnTouchListener {

	private final Camera mCamera;
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final SoundManager mSoundManager = new SoundManager();
	private final MusicManager mMusicManager = new MusicManager();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mFrame = new Runnable() {
		@Override
		public void run() {
			long now = SystemClock.uptimeMillis();
			float secondsElapsed = (now - mLastFrameTime) / 1000f;
			mLastFrameTime = now;
			scheduleFrame();
			onUpdate(secondsElapsed);
		}
	};
	private Scene mScene;
	private boolean mRunning;
	private long mStartTime;
	private long mLastFrameTime;
	private long mFrameCount;

	public Engine(EngineOptions pEngineOptions) {
		mCamera = pEngineOptions.getCamera();
	}

	public void start() {
		if (!mRunning) {
			mRunning = true;
			mStartTime = mLastFrameTime = SystemClock.uptimeMillis();
			mFrameCount = 0;
			scheduleFrame();
		}
	}

	public void stop() {
		mRunning = false;
		mHandler.removeCallbacks(mFrame);
	}

	/** Frame n is due n/60 s after the start, so one second of looper time is 60 frames. */
	private void scheduleFrame() {
		mFrameCount++;
		// Frames follow main-looper time, not a separate update thread as in AndEngine: frames 1
		// to 3 fall at 16, 33 and 50 ms.
		mHandler.postAtTime(mFrame, mStartTime + mFrameCount * 1000 / 60);
	}

	/**
	 * Updates only; unlike AndEngine, no frame is ever drawn.
	 */
	private void onUpdate(float pSecondsElapsed) {
		for (IUpdateHandler handler : new ArrayList<IUpdateHandler>(mUpdateHandlers)) {
			if (mUpdateHandlers.contains(handler)) {
				handler.onUpdate(pSecondsElapsed);
			}
		}
		if (mScene != null) {
			mScene.onUpdate(pSecondsElapsed);
		}
	}

	/** Touch entry of the view: pixels are stretched onto the camera, then given to onTouchEvent. */
	@Override
	public boolean onTouch(View pView, MotionEvent pEvent) {
		float scaleX = pView.getWidth() > 0 ? mCamera.getWidth() / pView.getWidth() : 1;
		float scaleY = pView.getHeight() > 0 ? mCamera.getHeight() / pView.getHeight() : 1;
		onTouchEvent(new TouchEvent(pEvent.getActionMasked(), mCamera.getXMin() + pEvent.getX() * scaleX,
				mCamera.getYMin() + pEvent.getY() * scaleY));
		return true;
	}

	/** Gives a touch in camera coordinates to the scene; true when something took it. */
	public boolean onTouchEvent(TouchEvent pTouchEvent) {
		return mScene != null && mScene.onSceneTouchEvent(pTouchEvent);
	}

	public Scene getScene() {
		return mScene;
	}

	public void setScene(Scene pScene) {
		mScene = pScene;
	}

	public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public void unregisterUpdateHandler(IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.remove(pUpdateHandler);
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return mVertexBufferObjectManager;
	}

	public TextureManager getTextureManager() {
		return mTextureManager;
	}

	public FontManager getFontManager() {
		return mFontManager;
	}

	public SoundManager getSoundManager() {
		return mSoundManager;
	}

	public MusicManager getMusicManager() {
		return mMusicManager;
	}
}
