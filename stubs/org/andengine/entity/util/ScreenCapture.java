/*
 * Stand-in for AndEngine (not the real engine): an entity that, on its next update after
 * capture(), writes a width x height PNG of a blank (black) frame, as nothing is rendered, to the
 * path and calls back onScreenCaptured, or onScreenCaptureFailed when it cannot be written.
 */
package org.andengine.entity.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;

import org.andengine.entity.Entity;

public class ScreenCapture extends Entity {

	private int mWidth;
	private int mHeight;
	private String mFilePath;
	private IScreenCaptureCallback mCallback;

	public void capture(int pWidth, int pHeight, String pFilePath, IScreenCaptureCallback pCallback) {
		mWidth = pWidth;
		mHeight = pHeight;
		mFilePath = pFilePath;
		mCallback = pCallback;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		IScreenCaptureCallback callback = mCallback;
		if (callback != null) {
			mCallback = null;
			Exception failure = null;
			try (FileOutputStream out = new FileOutputStream(mFilePath)) {
				Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			} catch (Exception e) {
				failure = e;
			}
			if (failure == null) {
				callback.onScreenCaptured(mFilePath);
			} else {
				callback.onScreenCaptureFailed(mFilePath, failure);
			}
		}
		super.onManagedUpdate(pSecondsElapsed);
	}

	public interface IScreenCaptureCallback {

		void onScreenCaptured(String pFilePath);

		void onScreenCaptureFailed(String pFilePath, Exception pException);
	}
}
