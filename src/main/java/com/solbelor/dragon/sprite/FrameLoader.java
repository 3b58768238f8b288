/*
 * Decodes a single-row sprite strip, slices it into frames of equal width and returns them scaled,
 * freeing the strip.
 */
package com.solbelor.dragon.sprite;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.solbelor.age.graphics.BitmapUtil;

public final class FrameLoader {

	private FrameLoader() {
	}

	// Cuts a horizontal strip into count frames of equal width, scales them by the factors and
	// frees the strip.
	public static Bitmap[] loadFrames(Resources res, int id, int count, float scaleX,
			float scaleY) {
		Bitmap strip = BitmapUtil.decode(id, res);
		// Integer division drops leftover columns: a 200-pixel strip cut into 3 frames gives
		// 66-pixel frames, and the last 2 pixels are never used.
		int width = strip.getWidth() / count;
		int height = strip.getHeight();
		Bitmap[] frames = BitmapUtil.scaleFrames(
				BitmapUtil.sliceFrames(strip, count, 0, 0, width, height, count), width, height,
				scaleX, scaleY);
		// A one-frame strip that is not rescaled comes back as its own frame.
		if (frames[0] != strip) {
			BitmapUtil.recycle(strip);
		}
		return frames;
	}
}
