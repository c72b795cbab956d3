/* Stand-in for AndEngine (not the real engine): the camera is stretched to fill the whole view. */
package org.andengine.engine.options.resolutionpolicy;

public class FillResolutionPolicy {
}
