/*
 * Sets the global scale factors from the display, loads the startup and menu images through
 * GameImages, frees the progress images, then shows the main screen bitmap as the whole content
 * view.
 */
package com.solbelor.dragon;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.solbelor.age.framework.screen.ScreenInfo;
import com.solbelor.dragon.image.GameImages;

/**
 * The launcher. It scales the art to the display, loads the game images and shows the main screen.
 */
public class MainActivity extends Activity {
	// The size that the full-screen art is made for.
	private static final float ART_WIDTH = 800f;
	private static final float ART_HEIGHT = 480f;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// A 1600 x 960 display gives factors 2 and 2. They must be set before loading, because the
		// loaded images are sized from them, as the tests check against the display size.
		ScreenInfo.scaleX = metrics.widthPixels / ART_WIDTH;
		ScreenInfo.scaleY = metrics.heightPixels / ART_HEIGHT;

		GameImages.loadResources(this);
		GameImages.loadMenuImages(this);
		// The progress screen is not needed once loading has ended.
		GameImages.recycleProgressBar();

		ImageView mainScreen = new ImageView(this);
		mainScreen.setImageBitmap(GameImages.mainScreen);
		setContentView(mainScreen);
	}
}
