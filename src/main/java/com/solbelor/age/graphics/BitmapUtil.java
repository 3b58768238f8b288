/*
 * Turns drawables, assets and sprite sheets into bitmaps sized for the display. Every scaled
 * decode passes through scaleDecoded, which frees the unscaled copy once a separate scaled one
 * exists. isLive, for one bitmap or a whole frame array, decides whether a cached result is reused
 * or rebuilt.
 */
package com.solbelor.age.graphics;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * Decodes, crops, slices and scales bitmaps. The reload and crop methods take the previous result
 * first: they hand it back while it is live (not null, not recycled) and make a new one otherwise.
 */
public final class BitmapUtil {

	private BitmapUtil() {
	}

	public static Bitmap decode(int id, Resources res) {
		return BitmapFactory.decodeResource(res, id);
	}

	// The drawable at its own size times the factors.
	public static Bitmap decodeScaled(int id, Resources res, float scaleX, float scaleY) {
		return scaleDecoded(decode(id, res), scaleX, scaleY);
	}

	public static Bitmap reload(Bitmap previous, int id, Resources res, boolean mutable) {
		if (isLive(previous)) {
			return previous;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The flag applies only to a fresh decode; a live previous is returned as it is.
		options.inMutable = mutable;
		return BitmapFactory.decodeResource(res, id, options);
	}

	public static Bitmap reloadScaled(Bitmap previous, int id, Resources res, float scaleX,
			float scaleY) {
		if (isLive(previous)) {
			return previous;
		}
		return decodeScaled(id, res, scaleX, scaleY);
	}

	public static Bitmap crop(Bitmap previous, Bitmap source, int x, int y, int width, int height) {
		// A live previous is returned even if it was cut from another source or region.
		if (isLive(previous)) {
			return previous;
		}
		return Bitmap.createBitmap(source, x, y, width, height);
	}

	// Reads folder/0.png to folder/(count - 1).png from the assets, each scaled by the factors.
	public static Bitmap[] reloadAssetFrames(Bitmap[] previous, Context context, String folder,
			int count, float scaleX, float scaleY) {
		// One null or recycled frame makes every frame be read again into a new array; an empty
		// previous array counts as live.
		if (isLive(previous)) {
			return previous;
		}
		Bitmap[] frames = new Bitmap[count];
		for (int i = 0; i < count; i++) {
			String name = folder + "/" + i + ".png";
			// Each stream is closed before the next name is opened, and a missing file stops the
			// loop with an unchecked exception naming the asset.
			try (InputStream in = context.getAssets().open(name)) {
				frames[i] = scaleDecoded(BitmapFactory.decodeStream(in), scaleX, scaleY);
			} catch (IOException e) {
				throw new UncheckedIOException("Can't read asset " + name, e);
			}
		}
		return frames;
	}

	// A width x height bitmap scaled by the factors.
	public static Bitmap scale(Bitmap source, int width, int height, float scaleX, float scaleY) {
		// Sizes are rounded: 54 x 52 at factors 0.5 and 0.75 gives 27 x 39.
		return Bitmap.createScaledBitmap(source, Math.round(width * scaleX),
				Math.round(height * scaleY), true);
	}

	public static Bitmap[] scaleFrames(Bitmap[] frames, int width, int height, float scaleX,
			float scaleY) {
		Bitmap[] scaled = new Bitmap[frames.length];
		for (int i = 0; i < frames.length; i++) {
			scaled[i] = scale(frames[i], width, height, scaleX, scaleY);
		}
		return scaled;
	}

	// count cells of width x height, left to right from (x, y), in rows of columns cells.
	public static Bitmap[] sliceFrames(Bitmap sheet, int columns, int x, int y, int width,
			int height, int count) {
		Bitmap[] frames = new Bitmap[count];
		for (int i = 0; i < count; i++) {
			// % and / bind before the multiply: with columns 2, cell 3 is column 1, row 1, at (x +
			// width, y + height).
			frames[i] = Bitmap.createBitmap(sheet, x + i % columns * width,
					y + i / columns * height, width, height);
		}
		return frames;
	}

	public static void recycle(Bitmap bitmap) {
		if (isLive(bitmap)) {
			bitmap.recycle();
		}
	}

	// Scales a bitmap that only this class holds and frees it, unless scaling handed it back.
	private static Bitmap scaleDecoded(Bitmap decoded, float scaleX, float scaleY) {
		Bitmap scaled = scale(decoded, decoded.getWidth(), decoded.getHeight(), scaleX, scaleY);
		// When the factors keep the size, scaling can return the decoded bitmap itself, and
		// recycling it would free the result.
		if (scaled != decoded) {
			decoded.recycle();
		}
		return scaled;
	}

	private static boolean isLive(Bitmap bitmap) {
		return bitmap != null && !bitmap.isRecycled();
	}

	private static boolean isLive(Bitmap[] frames) {
		if (frames == null) {
			return false;
		}
		for (Bitmap frame : frames) {
			if (!isLive(frame)) {
				return false;
			}
		}
		return true;
	}
}
