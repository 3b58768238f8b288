/*
 * Starts MainActivity under Robolectric and checks the image it shows. The image must be the
 * GameImages main screen, still live and exactly the display's size, and the progress images must
 * be freed.
 */
package com.solbelor.dragon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solbelor.dragon.image.GameImages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startShowsTheMainScreenScaledToTheDisplay() {
		// loadProgress is static and keeps its value across tests in the same process, so only the
		// increase is checked.
		int progress = GameImages.loadProgress;
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		ViewGroup content = activity.findViewById(android.R.id.content);
		ImageView view = (ImageView) content.getChildAt(0);
		Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		assertSame(GameImages.mainScreen, shown);
		assertFalse(shown.isRecycled());
		assertEquals(metrics.widthPixels, shown.getWidth());
		assertEquals(metrics.heightPixels, shown.getHeight());
		// The whole start adds 77, the same amount that loadMenuImages alone adds in
		// GameImagesTest.
		assertEquals(progress + 77, (int) GameImages.loadProgress);
		assertTrue(GameImages.progressBackground.isRecycled());
		assertTrue(GameImages.progressBar.isRecycled());
	}
}
