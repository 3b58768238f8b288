/*
 * Builds an array of animation frames from parallel bitmap and duration arrays, keeping their
 * order.
 */
package com.solbelor.age.animation;

import android.graphics.Bitmap;

public final class AnimationFactory {

	private AnimationFactory() {
	}

	// One Animation per frame, with the duration at the same index. The two arrays are the same
	// length.
	public static Animation[] create(Bitmap[] frames, int[] durations) {
		// The result takes its length from frames, so any extra values in a longer durations array
		// are ignored.
		Animation[] animations = new Animation[frames.length];
		for (int i = 0; i < frames.length; i++) {
			animations[i] = new Animation(frames[i], durations[i]);
		}
		return animations;
	}
}
