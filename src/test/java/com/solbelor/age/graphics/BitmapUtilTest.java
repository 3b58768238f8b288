/*
 * Runs BitmapUtil and FrameLoader against the app's real drawables and assets under Robolectric.
 * The tests cover the reuse rule of the reload methods, the cell order of sliceFrames, that a
 * bitmap handed back unscaled is not freed with its source, and the failure on a missing asset.
 */
package com.solbelor.age.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.solbelor.dragon.R;
import com.solbelor.dragon.sprite.FrameLoader;

import java.io.UncheckedIOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final Resources res = context.getResources();

	@Test
	public void reloadersHandBackALiveBitmapAndMakeANewOneForARecycledOne() {
		Bitmap dialog = BitmapUtil.reload(null, R.drawable.dialog, res, true);
		Bitmap stage = BitmapUtil.reloadScaled(null, R.drawable.stage_bg, res, 0.5f, 0.5f);
		Bitmap piece = BitmapUtil.crop(null, dialog, 0, 0, 10, 10);
		Bitmap[] open = BitmapUtil.reloadAssetFrames(null, context, "open", 5, 1f, 1f);
		assertSame(dialog, BitmapUtil.reload(dialog, R.drawable.dialog, res, true));
		assertSame(stage, BitmapUtil.reloadScaled(stage, R.drawable.stage_bg, res, 0.5f, 0.5f));
		assertSame(piece, BitmapUtil.crop(piece, dialog, 0, 0, 10, 10));
		// Each reloader returns the very object passed in while it is live, with no new decode.
		assertSame(open, BitmapUtil.reloadAssetFrames(open, context, "open", 5, 1f, 1f));

		BitmapUtil.recycle(dialog);
		BitmapUtil.recycle(stage);
		// Freeing one frame of five is enough to make reloadAssetFrames read the whole set into a
		// new array.
		BitmapUtil.recycle(open[4]);
		Bitmap newDialog = BitmapUtil.reload(dialog, R.drawable.dialog, res, true);
		Bitmap newStage = BitmapUtil.reloadScaled(stage, R.drawable.stage_bg, res, 0.5f, 0.5f);
		Bitmap[] newOpen = BitmapUtil.reloadAssetFrames(open, context, "open", 5, 1f, 1f);
		assertFalse(newDialog.isRecycled());
		assertFalse(newStage.isRecycled());
		// The fresh stage background is reloaded at factor 0.5, so this is half the drawable's
		// width.
		assertEquals(400, newStage.getWidth());
		assertNotSame(open, newOpen);
		assertFalse(newOpen[4].isRecycled());
		BitmapUtil.recycle(piece);
		assertNotSame(piece, BitmapUtil.crop(piece, newDialog, 0, 0, 10, 10));
	}

	@Test
	public void sliceFramesTakesCellsLeftToRightInRowsOfColumns() {
		// A 3 x 2 grid of 2 x 2 cells, each its own colour, below and right of a 1-pixel margin.
		Bitmap sheet = Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888);
		for (int px = 1; px < 7; px++) {
			for (int py = 1; py < 5; py++) {
				// Each pixel's colour is its cell number, column + 3 x row + 1, so every slice can
				// be traced back to its cell.
				sheet.setPixel(px, py, 0xFF000000 | ((px - 1) / 2 + 3 * ((py - 1) / 2) + 1));
			}
		}
		// Two columns from (3, 1): cell 0 is at (3, 1) with colour 2, cell 1 at (5, 1) with colour
		// 3, and cell 2 wraps to (3, 3) with colour 5.
		Bitmap[] cells = BitmapUtil.sliceFrames(sheet, 2, 3, 1, 2, 2, 3);

		assertEquals(3, cells.length);
		assertEquals(2, cells[2].getWidth());
		assertEquals(2, cells[2].getHeight());
		assertEquals(0xFF000002, cells[0].getPixel(0, 0));
		assertEquals(0xFF000003, cells[1].getPixel(1, 1));
		assertEquals(0xFF000005, cells[2].getPixel(0, 0));
	}

	@Test
	public void unscaledSingleFramesStayLiveWhenTheirSourceIsFreed() {
		// At factor 1 both images keep their size, so scaling may hand back the same bitmap that
		// the loader must then not free.
		Bitmap[] food = FrameLoader.loadFrames(res, R.drawable.food, 1, 1f, 1f);
		Bitmap main = BitmapUtil.decodeScaled(R.drawable.main, res, 1f, 1f);

		assertFalse(food[0].isRecycled());
		assertEquals(32, food[0].getWidth());
		assertFalse(main.isRecycled());
		assertEquals(800, main.getWidth());
	}

	@Test
	public void aMissingAssetFrameThrows() {
		// The open folder holds five frames, 0.png to 4.png, so asking for six fails on 5.png.
		assertThrows(UncheckedIOException.class,
				() -> BitmapUtil.reloadAssetFrames(null, context, "open", 6, 1f, 1f));
	}
}
