/*
 * Stand-in for AndEngine (not the real engine): a plain View where the game would be drawn. The
 * activity sets its engine as the view's touch listener, so touches on the view reach the scene.
 */
package org.andengine.opengl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RenderSurfaceView extends View {

	public RenderSurfaceView(Context pContext) {
		super(pContext);
	}

	public RenderSurfaceView(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}
}
