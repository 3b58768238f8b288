/*
 * Holds process-wide mutable scale factors, both 1 until assigned; every reader sees the latest
 * values.
 */
package com.solbelor.age.framework.screen;

/**
 * The factors from the size that the full-screen art is made for to the display's size. Bitmaps
 * that are loaded scaled are multiplied by these.
 */
public final class ScreenInfo {
	public static float scaleX = 1f;
	public static float scaleY = 1f;

	private ScreenInfo() {
	}
}
