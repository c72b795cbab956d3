/*
 * Stand-in for AndEngine (not the real engine): an entity that, on its next update after
 * capture(), writes a width x height PNG of a blank (black) frame, as nothing is rendered, to the
 * path and calls back onScreenCaptured, or onScreenCaptureFailed when it cannot be written.
 */
package org.andengine.entity.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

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
			try (DataOutputStream out = new DataOutputStream(new FileOutputStream(mFilePath))) {
				writeBlankPng(out, mWidth, mHeight);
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

	/** An 8-bit RGB PNG whose pixels are all black. */
	private static void writeBlankPng(DataOutputStream pOut, int pWidth, int pHeight) throws IOException {
		if (pWidth <= 0 || pHeight <= 0) {
			throw new IllegalArgumentException("Capture size " + pWidth + "x" + pHeight);
		}
		ByteArrayOutputStream pixels = new ByteArrayOutputStream();
		try (DeflaterOutputStream deflater = new DeflaterOutputStream(pixels)) {
			byte[] row = new byte[1 + 3 * pWidth];
			for (int y = 0; y < pHeight; y++) {
				deflater.write(row);
			}
		}
		pOut.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		writeChunk(pOut, "IHDR", ByteBuffer.allocate(13).putInt(pWidth).putInt(pHeight).put((byte) 8).put((byte) 2)
				.array());
		writeChunk(pOut, "IDAT", pixels.toByteArray());
		writeChunk(pOut, "IEND", new byte[0]);
	}

	private static void writeChunk(DataOutputStream pOut, String pType, byte[] pData) throws IOException {
		byte[] type = pType.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(type);
		crc.update(pData);
		pOut.writeInt(pData.length);
		pOut.write(type);
		pOut.write(pData);
		pOut.writeInt((int) crc.getValue());
	}

	public interface IScreenCaptureCallback {

		void onScreenCaptured(String pFilePath);

		void onScreenCaptureFailed(String pFilePath, Exception pException);
	}
}
