/* Stand-in for AndEngine (not the real engine): the steps a game activity goes through, each ended by its callback. */
package org.andengine.ui;

import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;

public interface IGameInterface {

	EngineOptions onCreateEngineOptions();

	void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception;

	void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback) throws Exception;

	void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception;

	interface OnCreateResourcesCallback {

		void onCreateResourcesFinished();
	}

	interface OnCreateSceneCallback {

		void onCreateSceneFinished(Scene pScene);
	}

	interface OnPopulateSceneCallback {

		void onPopulateSceneFinished();
	}
}
