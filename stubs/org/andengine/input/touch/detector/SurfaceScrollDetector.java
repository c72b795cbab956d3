/* Stand-in for AndEngine (not the real engine): named by the store scene as a field type only. */
package org.andengine.input.touch.detector;

public class SurfaceScrollDetector {
}
