/* Stand-in for AndEngine (not the real engine): a game activity whose content view is inflated from a layout. */
package org.andengine.ui.activity;

public abstract class LayoutGameActivity extends BaseGameActivity {

	protected abstract int getLayoutID();

	protected abstract int getRenderSurfaceViewID();

	@Override
	protected void onSetContentView() {
		setContentView(getLayoutID());
		mRenderSurfaceView = findViewById(getRenderSurfaceViewID());
	}
}
