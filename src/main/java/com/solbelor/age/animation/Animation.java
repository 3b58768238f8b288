/*
 * Pairs a bitmap with how long it is shown; neither field can be reassigned after construction.
 */
package com.solbelor.age.animation;

import android.graphics.Bitmap;

/**
 * One frame of an animation and how long it is shown.
 */
public class Animation {
	public final Bitmap frame;
	public final int duration;

	public Animation(Bitmap frame, int duration) {
		this.frame = frame;
		this.duration = duration;
	}
}
