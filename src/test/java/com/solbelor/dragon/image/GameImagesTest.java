/*
 * Checks the GameImages loaders and recyclers with the scale factors fixed at 0.5 and 0.75 and
 * every public bitmap field emptied first. Sizes are checked through assertSize, which rounds the
 * same way as BitmapUtil.scale. The menu test walks every public field by reflection, so a new
 * bitmap field must either be listed in NOT_MENU or be set by loadMenuImages.
 */
package com.solbelor.dragon.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.solbelor.age.framework.screen.ScreenInfo;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameImagesTest {
	/**
	 * A different factor on each axis catches a width scaled by the height factor, or the other
	 * way round.
	 */
	private static final float SX = 0.5f;
	private static final float SY = 0.75f;
	// Fields that loadMenuImages leaves alone.
	private static final List<String> NOT_MENU = Arrays.asList("mainScreen", "progressBackground",
			"progressBar", "flyTwoFrames", "stageBgA", "stageBgB", "stageBgC", "successBackground");
	/**
	 * Sheets that loadMenuImages slices and then recycles; these are the only single-bitmap fields
	 * expected to be recycled.
	 */
	private static final List<String> SHEETS = Arrays.asList("attackImage1", "attackImage2",
			"magicEffectImage", "arrowImage", "bloodImage", "skillImage", "skillTreeAtlas");

	private Context context;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		ScreenInfo.scaleX = SX;
		ScreenInfo.scaleY = SY;
		// Nothing is loaded yet, as in a new process: earlier tests left their bitmaps behind.
		for (Field field : GameImages.class.getFields()) {
			if (field.getType() == Bitmap.class) {
				// A null field makes the next loader treat the image as not live and decode it
				// again.
				field.set(null, null);
			} else if (field.get(null) instanceof Bitmap[]) {
				// Arrays are emptied in place, so each field keeps its array object, and a null
				// element makes the whole frame array count as not live. A Bitmap[] field that
				// holds null is left as it is.
				Arrays.fill((Bitmap[]) field.get(null), null);
			}
		}
	}

	private static void assertSize(int width, int height, Bitmap bitmap) {
		assertFalse(bitmap.isRecycled());
		// Expected sizes round like BitmapUtil.scale: 100 x 80 becomes 50 x 60, and 600 x 24
		// becomes 300 x 18.
		assertEquals(Math.round(width * SX), bitmap.getWidth());
		assertEquals(Math.round(height * SY), bitmap.getHeight());
	}

	private static void assertFrames(int count, int width, int height, Bitmap[] frames) {
		assertEquals(count, frames.length);
		for (Bitmap frame : frames) {
			assertSize(width, height, frame);
		}
	}

	@Test
	public void loadResourcesKeepsContextAndScalesByTheFactors() {
		GameImages.loadResources(context);

		assertSame(context, GameImages.appContext);
		assertSize(800, 480, GameImages.mainScreen);
		assertSize(800, 480, GameImages.progressBackground);
		assertSize(600, 24, GameImages.progressBar);
		assertFrames(6, 100, 80, GameImages.flyTwoFrames);
	}

	@Test
	public void recycleProgressBarRecyclesBothImages() {
		GameImages.loadResources(context);
		GameImages.recycleProgressBar();

		assertTrue(GameImages.progressBackground.isRecycled());
		assertTrue(GameImages.progressBar.isRecycled());
	}

	@Test
	public void loadMenuImagesLoadsEveryImageAndRecyclesTheSheets() throws Exception {
		int progress = GameImages.loadProgress;
		GameImages.loadMenuImages(context);

		// Measured from the start value, because loadProgress is static and earlier tests may have
		// raised it.
		assertEquals(progress + 77, (int) GameImages.loadProgress);
		assertMenuFieldsLive();
		assertNotNull(GameImages.gameFont);
		assertEquals(400, GameImages.dialogBackground.getWidth());
		assertSame(GameImages.dialogBackground, GameImages.dialogDrawable.getBitmap());
		assertEquals(449, GameImages.skillTreeScaled.getWidth());
		assertEquals(245, GameImages.skillTreeScaled.getHeight());
		assertEquals(97, GameImages.skillTreePart15.getWidth());
		assertEquals(102, GameImages.skillTreePart15.getHeight());
		assertSize(800, 480, GameImages.weaponBackground);
		assertSize(800, 480, GameImages.loadingImage);
		assertSize(54, 52, GameImages.skillIcon14);
		assertSize(60, 9, GameImages.arrowFrame3);
		assertFrames(2, 48, 44, GameImages.attackEffectN);
		assertFrames(4, 64, 64, GameImages.magicEffectFrame1);
		assertFrames(14, 64, 48, GameImages.crossBowFrames);
		assertFrames(5, 120, 120, GameImages.openFrames);
		// The boss attack parts share bitmap objects with the full frame arrays, so recycling one
		// array also frees frames seen through the other.
		assertSame(GameImages.bossAttack1Frames[3], GameImages.bossAttack1PartA[3]);
		assertSame(GameImages.bossAttack1Frames[3], GameImages.bossAttack1PartB[0]);
		assertSame(GameImages.bossAttack3Frames[5], GameImages.bossAttack3Parts[4]);
		assertSame(GameImages.bossAttack3Frames[4], GameImages.bossAttack3Extra);
		// The pressed buttons are their own images, in another colour.
		assertNotEquals(GameImages.submitButton[0].getPixel(1, 1),
				GameImages.submitButton[1].getPixel(1, 1));
		assertNotEquals(GameImages.musicButton[0].getPixel(1, 1),
				GameImages.musicButton[1].getPixel(1, 1));

		// A second call keeps what is live and decodes again only what was recycled.
		Bitmap dialog = GameImages.dialogBackground;
		Bitmap[] open = GameImages.openFrames;
		Bitmap sheet = GameImages.attackImage1;
		Bitmap newGame = GameImages.newGameButton[0];
		// attackImage1 was recycled after slicing, so it is decoded again; newGameButton[0] is
		// also expected to be a new bitmap after this call.
		GameImages.loadMenuImages(context);

		assertSame(dialog, GameImages.dialogBackground);
		assertSame(open, GameImages.openFrames);
		assertNotSame(sheet, GameImages.attackImage1);
		assertNotSame(newGame, GameImages.newGameButton[0]);
		assertMenuFieldsLive();
	}

	// Every Bitmap and Bitmap[] field that loadMenuImages sets is live; the sliced sheets are recycled.
	private static void assertMenuFieldsLive() throws Exception {
		for (Field field : GameImages.class.getFields()) {
			if (NOT_MENU.contains(field.getName())) {
				continue;
			}
			Object value = field.get(null);
			if (value instanceof Bitmap) {
				// For a single bitmap, the expected recycled state is whether its name is in
				// SHEETS, and the field name labels any failure.
				assertEquals(field.getName(), SHEETS.contains(field.getName()),
						((Bitmap) value).isRecycled());
			} else if (value instanceof Bitmap[]) {
				for (Bitmap bitmap : (Bitmap[]) value) {
					// A null element also fails the test, with a NullPointerException, so every
					// slot must be filled.
					assertFalse(field.getName(), bitmap.isRecycled());
				}
			} else if (field.getType() == Bitmap.class || field.getType() == Bitmap[].class) {
				// A field typed Bitmap or Bitmap[] that loadMenuImages left null fails here.
				throw new AssertionError(field.getName() + " is not loaded");
			}
		}
	}

	@Test
	public void recycleStageBackgroundsRecyclesAndClears() {
		Bitmap a = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		Bitmap c = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		GameImages.stageBgA = a;
		// The null middle field checks that recycling skips a missing background and still clears
		// the others.
		GameImages.stageBgB = null;
		GameImages.stageBgC = c;

		GameImages.recycleStageBackgrounds();

		assertTrue(a.isRecycled());
		assertTrue(c.isRecycled());
		assertNull(GameImages.stageBgA);
		assertNull(GameImages.stageBgB);
		assertNull(GameImages.stageBgC);
	}

	@Test
	public void successImageLoadsRecyclesAndLoadsAgain() {
		GameImages.loadResources(context);
		GameImages.loadSuccessImage();
		Bitmap success = GameImages.successBackground;
		// The image is expected to be 800 pixels wide even with SX at 0.5.
		assertEquals(800, success.getWidth());
		assertFalse(success.isRecycled());

		// Recycling also nulls the field, so the next load decodes the image again.
		GameImages.recycleSuccessImage();
		assertTrue(success.isRecycled());
		assertNull(GameImages.successBackground);

		GameImages.loadSuccessImage();
		assertFalse(GameImages.successBackground.isRecycled());
	}

	@Test
	public void bossFramesReloadAndRecycleWithTheirAnimations() {
		GameImages.loadResources(context);
		GameImages.reloadBossFrames();
		Bitmap[] frames = GameImages.bossOneFrames;
		assertFrames(7, 160, 160, frames);
		int[] durations = new int[7];
		for (int i = 0; i < 7; i++) {
			// Each animation holds the same bitmap object as the frame at its index.
			assertSame(frames[i], GameImages.bossAnimations[i].frame);
			durations[i] = GameImages.bossAnimations[i].duration;
		}
		assertArrayEquals(new int[] { 2, 2, 2, 2, 3, 3, 2 }, durations);

		GameImages.recycleBossFrames();
		for (Bitmap frame : frames) {
			assertTrue(frame.isRecycled());
		}
		// Both fields are nulled, so a later reloadBossFrames builds the frames and the animations
		// again from scratch.
		assertNull(GameImages.bossOneFrames);
		assertNull(GameImages.bossAnimations);

		GameImages.reloadBossFrames();
		assertFrames(7, 160, 160, GameImages.bossOneFrames);
		assertEquals(7, GameImages.bossAnimations.length);
	}
}
