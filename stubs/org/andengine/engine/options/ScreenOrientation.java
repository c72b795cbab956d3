/* Stand-in for AndEngine (not the real engine): the orientation named in EngineOptions. */
package org.andengine.engine.options;

public enum ScreenOrientation {
	PORTRAIT_FIXED
}
