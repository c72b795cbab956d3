/*
 * Stand-in for AndEngine (not the real engine): in onCreate it calls onCreateEngineOptions,
 * creates the Engine and sets the content view (a RenderSurfaceView whose touches go to the
 * engine). When first resumed it runs onCreateResources, onCreateScene (whose scene becomes the
 * engine's scene) and onPopulateScene, each through its callback, then starts the engine; onPause
 * stops the engine and a later onResume restarts it.
 */
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.IGameInterface;

public abstract class BaseGameActivity extends Activity implements IGameInterface {

	protected Engine mEngine;
	protected RenderSurfaceView mRenderSurfaceView;
	private boolean mGameCreated;

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		EngineOptions engineOptions = onCreateEngineOptions();
		mEngine = new Engine(engineOptions);
		if (engineOptions.isFullscreen()) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		onSetContentView();
		mRenderSurfaceView.setOnTouchListener(mEngine);
	}

	/** Sets the content view and mRenderSurfaceView. */
	protected void onSetContentView() {
		mRenderSurfaceView = new RenderSurfaceView(this);
		setContentView(mRenderSurfaceView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mGameCreated) {
			mEngine.start();
		} else {
			mGameCreated = true;
			// Unlike AndEngine, which starts these steps when its GL surface is created, this stub
			// runs them on the first resume.
			runStep(() -> onCreateResources(this::onResourcesCreated));
		}
	}

	private void onResourcesCreated() {
		runStep(() -> onCreateScene(this::onSceneCreated));
	}

	private void onSceneCreated(Scene pScene) {
		mEngine.setScene(pScene);
		runStep(() -> onPopulateScene(pScene, mEngine::start));
	}

	private interface Step {

		void run() throws Exception;
	}

	/** A step that fails fails the activity. */
	private static void runStep(Step pStep) {
		try {
			pStep.run();
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mEngine.stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mEngine.stop();
	}

	public Engine getEngine() {
		return mEngine;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return mEngine.getVertexBufferObjectManager();
	}

	public TextureManager getTextureManager() {
		return mEngine.getTextureManager();
	}

	public FontManager getFontManager() {
		return mEngine.getFontManager();
	}

	public SoundManager getSoundManager() {
		return mEngine.getSoundManager();
	}

	public MusicManager getMusicManager() {
		return mEngine.getMusicManager();
	}
}
