/*
 * Loads, slices, scales and releases the game's bitmaps, frame arrays, boss animations and font,
 * and holds them in public static fields that the rest of the game reads directly. Loading runs in
 * two stages. loadResources stores the Context and decodes the startup images. loadMenuImages then
 * fills nearly every other field and raises loadProgress step by step. Sprite sheets such as the
 * attack, magic effect, arrow, blood, skill and skill tree images are decoded, cut into pieces,
 * scaled by ScreenInfo.scaleX and scaleY where a scale call is made, and then recycled. The
 * remaining methods reload or recycle single groups, and loadSuccessImage and reloadBossFrames
 * rely on the Context saved by loadResources.
 */
package com.solbelor.dragon.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;

import com.solbelor.age.animation.Animation;
import com.solbelor.age.animation.AnimationFactory;
import com.solbelor.age.framework.screen.ScreenInfo;
import com.solbelor.age.graphics.BitmapUtil;
import com.solbelor.dragon.R;
import com.solbelor.dragon.sprite.FrameLoader;

/**
 * The class is final and has only static members, so each field is one shared slot for the whole
 * process. Readers see whatever the last load or recycle call left there, and recycling a bitmap
 * here invalidates it for every holder of the same reference.
 */
public final class GameImages {
	public static Bitmap mainScreen;
	// Loading Progress
	public static Integer loadProgress = new Integer(0);
	public static Bitmap progressBackground;
	public static Bitmap progressBar;
	public static Bitmap facebookButton;
	public static Bitmap trainingButton;
	// Castle
	public static Bitmap castleImage;
	public static Bitmap blockOldImage;
	public static Bitmap blockNewImage;
	public static Bitmap bottomBlockImage;

	/**
	 * loadMenuImages fills these through reloadAssetFrames from assets named "pick" (count 3) and
	 * "open" (count 5), not from R.drawable resources.
	 */
	public static Bitmap[] pickFrames;
	public static Bitmap[] openFrames;

	public static Bitmap forgeImage;
	public static Bitmap dieDragonImage;
	public static Bitmap stageBgA;
	public static Bitmap stageBgB;
	public static Bitmap stageBgC;
	public static Bitmap attackImage1;
	public static Bitmap attackImage2;
	public static Bitmap dataImage;
	public static Bitmap loadingImage;

	public static Bitmap moreButton;
	public static Bitmap getCoinsButton;
	public static Bitmap getCoinsButtonPressed;

	public static Bitmap dialogBackground;
	/**
	 * This wraps dialogBackground. loadMenuImages rebuilds it right after reloading that bitmap,
	 * so the two are kept in step there.
	 */
	public static BitmapDrawable dialogDrawable;
	/**
	 * Each two-slot button array gets its plain resource at index 0 and the resource whose name
	 * ends in _pressed at index 1, all set in loadMenuImages.
	 */
	public static Bitmap[] newGameButton = new Bitmap[2];
	public static Bitmap[] continueButton = new Bitmap[2];
	public static Bitmap[] gameBoxButton = new Bitmap[2];
	public static Bitmap[] helpButton = new Bitmap[2];
	public static Bitmap[] achievementButton = new Bitmap[2];
	public static Bitmap[] trainButton = new Bitmap[2];

	// PauseDialog
	public static Bitmap pauseBackground;
	public static Bitmap[] quitButton = new Bitmap[2];
	public static Bitmap[] resumeButton = new Bitmap[2];
	public static Bitmap[] musicButton = new Bitmap[2]; // [0]:on; [1]:off

	// Game Over Menu
	public static Bitmap gameOverBackground;
	public static Bitmap successBackground;

	// Map And Stage
	public static Bitmap resultBackground;
	public static Bitmap stageBackground;
	public static Bitmap[] stageNextButton = new Bitmap[2];
	public static Bitmap[] submitButton = new Bitmap[2];

	// Weapon Level And Skill
	public static Bitmap weaponBackground;
	public static Bitmap upgradeButton;
	public static Bitmap nextButton;
	public static Bitmap skillSelectionBox;
	/**
	 * Temporary source for the skill tree pieces. loadMenuImages reloads it, crops skillTreeScaled
	 * and skillTreePart0 to skillTreePart15 from it, and then recycles it, so after loading it
	 * refers to a recycled bitmap.
	 */
	public static Bitmap skillTreeAtlas;
	/**
	 * Holds the upper half of skillTreeAtlas, full width by height/2, cropped before the atlas is
	 * recycled.
	 */
	public static Bitmap skillTreeScaled;
	/**
	 * Parts 0 to 15 are fixed rectangles cut from the atlas by cropSkillTree with its vertical
	 * offset. No scale call is applied to them here, unlike most other crops in this class.
	 */
	public static Bitmap skillTreePart0;
	public static Bitmap skillTreePart1;
	public static Bitmap skillTreePart2;
	public static Bitmap skillTreePart3;
	public static Bitmap skillTreePart4;
	public static Bitmap skillTreePart5;
	public static Bitmap skillTreePart6;
	public static Bitmap skillTreePart7;
	public static Bitmap skillTreePart8;
	public static Bitmap skillTreePart9;
	public static Bitmap skillTreePart10;
	public static Bitmap skillTreePart11;
	public static Bitmap skillTreePart12;
	public static Bitmap skillTreePart13;
	public static Bitmap skillTreePart14;
	public static Bitmap skillTreePart15;

	public static Bitmap[] flyOneFrames;
	public static Bitmap[] flyTwoFrames;
	public static Bitmap[] flyThreeFrames;
	public static Bitmap[] flyFourFrames;
	public static Bitmap[] waterDragon1Frames;
	public static Bitmap[] waterDragon2Frames;
	public static Bitmap[] waterDragon3Frames;
	public static Bitmap[] waterDragon4Frames;

	// Magic Effect
	public static Bitmap[] attackEffectB;
	public static Bitmap[] attackEffectC;
	public static Bitmap[] attackEffectD;
	public static Bitmap[] attackEffectE;
	public static Bitmap[] attackEffectF;
	public static Bitmap[] attackEffectG;
	public static Bitmap[] attackEffectH;
	public static Bitmap[] attackEffectI;
	public static Bitmap[] attackEffectJ;
	public static Bitmap[] attackEffectK;
	public static Bitmap[] attackEffectL;
	public static Bitmap[] attackEffectM;
	public static Bitmap[] attackEffectN;

	public static Bitmap[] bomanFrames;
	// Flag
	public static Bitmap[] flagFrames;

	// Lab
	public static Bitmap[] labManFrames;
	public static Bitmap[] repairManFrames;
	public static Bitmap[] fogFrames;
	public static Bitmap[] foodFrames;
	public static Bitmap achievementCup;

	// Magic Frames
	public static Bitmap[] crossBowFrames;
	public static Bitmap[] magicEffectFrame1;
	public static Bitmap[] magicEffectFrame2;
	public static Bitmap[] magicEffectFrame3;
	public static Bitmap[] magicEffectFrame4;

	// Arrow Frames
	public static Bitmap arrowImage;
	public static Bitmap arrowFrame1;
	public static Bitmap arrowFrame2;
	public static Bitmap arrowFrame3;

	public static Bitmap[] iceManFrames;
	public static Bitmap[] fireManFrames;
	public static Bitmap[] windManFrames;
	public static Bitmap[] lightManFrames;

	// Boss Animations
	public static Animation[] bossAnimations;
	public static Bitmap[] bossOneFrames;

	public static Bitmap[] fire1Frames;
	public static Bitmap[] fire2Frames;
	public static Bitmap[] fire3Frames;
	public static Bitmap[] fire4Frames;
	public static Bitmap[] fire5Frames;
	public static Bitmap[] ice1Frames;
	public static Bitmap[] ice2Frames;
	public static Bitmap[] ice3Frames;
	public static Bitmap[] ice4Frames;
	public static Bitmap[] ice5Frames;
	public static Bitmap[] windFrames;
	public static Bitmap[] lightFrames;

	public static Bitmap[] circleFrames;

	public static Bitmap[] bossAttack1Frames;
	/**
	 * These arrays share references with bossAttack1Frames rather than copying them. PartA holds
	 * frames 0 to 3 and PartB holds frames 3 to 5, so frame 3 sits in both, and recycling any of
	 * these bitmaps also affects bossAttack1Frames.
	 */
	public static Bitmap[] bossAttack1PartA = new Bitmap[4];
	public static Bitmap[] bossAttack1PartB = new Bitmap[3];

	public static Bitmap[] bossAttack2Frames;
	public static Bitmap[] bossAttack3Frames;
	/**
	 * Filled with frames 0 to 3 and frame 5 of bossAttack3Frames. Frame 4 is held separately in
	 * bossAttack3Extra.
	 */
	public static Bitmap[] bossAttack3Parts = new Bitmap[5];
	public static Bitmap bossAttack3Extra;
	public static Bitmap[] bossBloodFrames;
	public static Bitmap[] bloodSmallFrames;

	/**
	 * bloodImage is a temporary sheet that loadMenuImages decodes and then recycles. bloodFrame1
	 * and bloodFrame2 are 50x6 strips cut from it.
	 */
	public static Bitmap bloodImage;
	public static Bitmap bloodFrame1;
	public static Bitmap bloodFrame2;

	/**
	 * Filled from the number resource with a frame count of 10.
	 */
	public static Bitmap[] numberFrames;

	/**
	 * skillImage is a temporary sheet of 54x52 tiles in two rows. The fourteen skillIcon fields
	 * are cut from it, and it is recycled afterwards.
	 */
	public static Bitmap skillImage;
	public static Bitmap skillIcon1;
	public static Bitmap skillIcon2;
	public static Bitmap skillIcon3;
	public static Bitmap skillIcon4;
	public static Bitmap skillIcon5;
	public static Bitmap skillIcon6;
	public static Bitmap skillIcon9;
	public static Bitmap skillIcon10;
	public static Bitmap skillIcon7;
	public static Bitmap skillIcon8;
	public static Bitmap skillIcon13;
	public static Bitmap skillIcon14;

	public static Bitmap skillIcon11;
	public static Bitmap skillIcon12;
	public static Bitmap skillFrame;
	public static Bitmap bossWordImage;
	public static Typeface gameFont;
	/**
	 * loadResources sets this, and loadSuccessImage and reloadBossFrames later use it to reach
	 * resources and assets. Those two methods therefore need loadResources to have run first, or
	 * they dereference null.
	 */
	public static Context appContext = null;

	/**
	 * Startup stage. It saves the Context, then decodes the main screen, progress background and
	 * progress bar and loads the fly_two frames (count 6), each scaled by ScreenInfo.scaleX and
	 * scaleY. Those factors are read at call time, so they must already hold the screen's values.
	 */
	public static void loadResources(Context context) {
		appContext = context;
		Resources res = context.getResources();

		mainScreen = BitmapUtil.decodeScaled(R.drawable.main, res,
				ScreenInfo.scaleX, ScreenInfo.scaleY);

		// Each pair of System.gc calls between decodes asks the VM to reclaim bitmaps that are no
		// longer referenced before the next large allocation. The VM may treat each call only as a
		// hint. The same pattern repeats throughout the file.
		System.gc();
		System.gc();

		progressBackground = BitmapUtil.decodeScaled(
				R.drawable.progress_bg, res, ScreenInfo.scaleX,
				ScreenInfo.scaleY);

		System.gc();
		System.gc();

		progressBar = BitmapUtil.decodeScaled(R.drawable.progress, res,
				ScreenInfo.scaleX, ScreenInfo.scaleY);

		flyTwoFrames = FrameLoader.loadFrames(res, R.drawable.fly_two, 6,
				ScreenInfo.scaleX, ScreenInfo.scaleY);
		System.gc();
		System.gc();
	}

	/**
	 * Releases the two loading-bar bitmaps but does not set the fields to null. They still point
	 * at recycled bitmaps and must not be drawn until loadResources decodes them again.
	 */
	public static void recycleProgressBar() {
		BitmapUtil.recycle(progressBackground);
		BitmapUtil.recycle(progressBar);
		System.gc();
	}

	/**
	 * Main loading stage, meant to follow loadResources. It loads dialog, menu, pause, stage,
	 * weapon, skill tree, dragon, castle, character, effect, boss and number images and then the
	 * font, raising loadProgress in fixed steps. Several fields are sliced from a temporary sheet
	 * that is recycled right after, so each sheet's crops must stay between its decode and its
	 * recycle.
	 */
	public static void loadMenuImages(Context context) {

		Resources res = context.getResources();

		// Dialog
		dialogBackground = BitmapUtil.reload(dialogBackground, R.drawable.dialog,
				res, true);
		// Built fresh on each call so it wraps the bitmap that reload just returned, not an older
		// one.
		dialogDrawable = new BitmapDrawable(dialogBackground);

		gameOverBackground = BitmapUtil.reload(gameOverBackground,
				R.drawable.game_over, res, true);
		System.gc();
		System.gc();

		facebookButton = BitmapUtil.decodeScaled(R.drawable.facebook_button, res,
				ScreenInfo.scaleX, ScreenInfo.scaleY);

		trainingButton = BitmapUtil.decodeScaled(R.drawable.trainning, res,
				ScreenInfo.scaleX, ScreenInfo.scaleY);

		System.gc();
		System.gc();
		openFrames = BitmapUtil.reloadAssetFrames(openFrames, context,
				"open", 5, ScreenInfo.scaleX, ScreenInfo.scaleY);
		System.gc();
		System.gc();

		getCoinsButton = BitmapUtil.decodeScaled(R.drawable.getcoins, res,
				ScreenInfo.scaleX, ScreenInfo.scaleY);

		getCoinsButtonPressed = BitmapUtil.decodeScaled(R.drawable.getcoins_pressed,
				res, ScreenInfo.scaleX, ScreenInfo.scaleY);

		System.gc();
		System.gc();

		// MENU RESOURCES
		loadProgress = loadProgress + 4;
		newGameButton[0] = BitmapUtil.reload(null,
				R.drawable.new_game_button, res, true);
		newGameButton[1] = BitmapUtil.reload(null,
				R.drawable.new_game_button_pressed, res, true);

		continueButton[0] = BitmapUtil.reload(null,
				R.drawable.continue_button, res, true);
		continueButton[1] = BitmapUtil.decode(
				R.drawable.continue_button_pressed, res);

		gameBoxButton[0] = BitmapUtil.reload(null,
				R.drawable.game_box_button, res, true);
		gameBoxButton[1] = BitmapUtil.reload(null,
				R.drawable.game_box_button_pressed, res, true);
		System.gc();
		System.gc();

		helpButton[0] = BitmapUtil.reload(null,
				R.drawable.help_button, res, true);
		helpButton[1] = BitmapUtil.reload(null,
				R.drawable.help_button_pressed, res, true);

		achievementButton[0] = BitmapUtil.reload(null,
				R.drawable.achivement_button, res, true);
		achievementButton[1] = BitmapUtil.reload(
				null, R.drawable.achivement_button_pressed,
				res, true);

		trainButton[0] = BitmapUtil.reload(null,
				R.drawable.train_button, res, true);
		trainButton[1] = BitmapUtil.reload(null,
				R.drawable.train_button_pressed, res, true);

		moreButton = BitmapUtil.decode(R.drawable.more, res);
		System.gc();
		System.gc();

		// PAUSE DIALOG RESOURCES
		pauseBackground = BitmapUtil.reload(null,
				R.drawable.pause_bg, res, true);
		System.gc();
		System.gc();

		quitButton[0] = BitmapUtil.reload(null,
				R.drawable.quit_button, res, true);
		quitButton[1] = BitmapUtil.reload(null,
				R.drawable.quit_button_pressed, res, true);

		resumeButton[0] = BitmapUtil.reload(null,
				R.drawable.resume_button, res, true);
		resumeButton[1] = BitmapUtil.reload(null,
				R.drawable.resume_button_pressed, res, true);

		musicButton[1] = BitmapUtil.reload(null,
				R.drawable.music_off, res, true);
		musicButton[0] = BitmapUtil.reload(null,
				R.drawable.music_on, res, true);
		System.gc();
		System.gc();

		resultBackground = BitmapUtil.reloadScaled(resultBackground,
				R.drawable.result_bg, res, ScreenInfo.scaleX,
				ScreenInfo.scaleY);
		System.gc();
		System.gc();

		stageBackground = BitmapUtil.reloadScaled(stageBackground,
				R.drawable.stage_bg, res, ScreenInfo.scaleX,
				ScreenInfo.scaleY);

		System.gc();
		System.gc();

		stageNextButton[0] = BitmapUtil.reloadScaled(
				stageNextButton[0],
				R.drawable.stage_next_button, res,
				ScreenInfo.scaleX, ScreenInfo.scaleY);
		stageNextButton[1] = BitmapUtil.reloadScaled(stageNextButton[1],
				R.drawable.stage_next_button_pressed,
				res, ScreenInfo.scaleX, ScreenInfo.scaleY);

		submitButton[0] = BitmapUtil.reloadScaled(submitButton[0],
				R.drawable.submit_button, res, ScreenInfo.scaleX,
				ScreenInfo.scaleY);
		submitButton[1] = BitmapUtil.reloadScaled(submitButton[1],
				R.drawable.submit_button_pressed, res,
				ScreenInfo.scaleX, ScreenInfo.scaleY);

		System.gc();
		System.gc();

		// WeaponLevel Page
		loadProgress = loadProgress + 4;
		upgradeButton = BitmapUtil.reloadScaled(upgradeButton,
				R.drawable.upgrade_button_pressed, res,
				ScreenInfo.scaleX, ScreenInfo.scaleY);

		nextButton = BitmapUtil.reloadScaled(nextButton,
				R.drawable.next_button_pressed, res, ScreenInfo.scaleX,
				ScreenInfo.scaleY);

		System.gc();
		System.gc();

		weaponBackground = BitmapUtil.reloadScaled(weaponBackground,
				R.drawable.weapon_bg, res, ScreenInfo.scaleX,
				ScreenInfo.scaleY);

		skillSelectionBox = BitmapUtil.reload(skillSelectionBox,
				R.drawable.skill_selection_box, res, true);
		System.gc();
		System.gc();

		// SkillTree
		skillTreeAtlas = BitmapUtil.reload(skillTreeAtlas,
				R.drawable.skill_tree, res, true);
		System.gc();
		System.gc();

		// This must run before the part crops and before the recycle below, because it reads the
		// atlas's width and height directly. cropSkillTree returns null once the atlas is
		// recycled.
		skillTreeScaled = BitmapUtil.crop(skillTreeScaled,
				skillTreeAtlas, 0, 0,
				skillTreeAtlas.getWidth(),
				skillTreeAtlas.getHeight() / 2);
		System.gc();
		System.gc();

		// The coordinates are atlas pixels before the 245-row offset. For example, part0 covers x
		// 387 to 449 and y 245 to 277 of the atlas (62x32), and part1 takes the same columns 35
		// rows lower.
		skillTreePart0 = cropSkillTree(387, 0, 62, 32);
		skillTreePart1 = cropSkillTree(387, 35, 62, 32);
		skillTreePart2 = cropSkillTree(0, 0, 62, 32);
		skillTreePart3 = cropSkillTree(97, 0, 159, 32);
		skillTreePart4 = cropSkillTree(0, 35, 159, 32);
		skillTreePart5 = cropSkillTree(159, 35, 97, 68);
		skillTreePart6 = cropSkillTree(256, 35, 97, 32);
		skillTreePart7 = cropSkillTree(256, 70, 97, 32);
		skillTreePart8 = cropSkillTree(0, 70, 159, 69);
		skillTreePart9 = cropSkillTree(159, 105, 97, 32);
		skillTreePart10 = cropSkillTree(256, 105, 97, 32);
		skillTreePart11 = cropSkillTree(0, 140, 159, 102);
		skillTreePart12 = cropSkillTree(159, 140, 97, 32);
		skillTreePart13 = cropSkillTree(159, 175, 97, 32);
		skillTreePart14 = cropSkillTree(159, 210, 97, 32);
		skillTreePart15 = cropSkillTree(256, 140, 97, 102);

		// From here on skillTreeAtlas is recycled, so any later cropSkillTree call returns null
		// until loadMenuImages reloads the atlas.
		BitmapUtil.recycle(skillTreeAtlas);
		System.gc();
		System.gc();

		flyOneFrames = FrameLoader.loadFrames(res, R.drawable.fly_one, 7,
				ScreenInfo.scaleX, ScreenInfo.scaleY);

		System.gc();
		System.gc();

		flyThreeFrames = FrameLoader.loadFrames(res, R.drawable.fly_three,
				7, ScreenInfo.scaleX, ScreenInfo.scaleY);
		System.gc();
		System.gc();

		flyFourFrames = FrameLoader.loadFrames(res, R.drawable.fly_four, 7,
				ScreenInfo.scaleX, ScreenInfo.scaleY);

		System.gc();
		System.gc();

		loadProgress = loadProgress + 5;
		waterDragon1Frames = FrameLoader.loadFrames(res, R.drawable.water_dragon_1,
				6, ScreenInfo.scaleX, ScreenInfo.scaleY);

		System.gc();
		System.gc();

		waterDragon2Frames = FrameLoader.loadFrames(res, R.drawable.water_dragon_2,
				6, ScreenInfo.scaleX, ScreenInfo.scaleY);

		System.gc();
		System.gc();
		waterDragon3Frames = FrameLoader.loadFrames(res, R.drawable.water_dragon_3,
				6, ScreenInfo.scaleX, ScreenInfo.scaleY);

		System.gc();
		System.gc();
		waterDragon4Frames = FrameLoader.loadFrames(res, R.drawable.water_dragon_4,
				6, ScreenInfo.scaleX, ScreenInfo.scaleY);

		System.gc();
		System.gc();

		// Castle
		castleImage = BitmapUtil.decodeScaled(R.drawable.castle, res,
				ScreenInfo.scaleX, ScreenInfo.scaleY);
		blockOldImage = BitmapUtil.decodeScaled(R.drawable.block_old, res,
				ScreenInfo.scaleX, ScreenInfo.scaleY);
		blockNewImage = BitmapUtil.decodeScaled(R.drawable.block_new, res,
				ScreenInfo.scaleX, ScreenInfo.scaleY);
		System.gc();
		System.gc();
		bottomBlockImage = BitmapUtil.decodeScaled(R.drawable.bottom_block, res,
				ScreenInfo.scaleX, ScreenInfo.scaleY);

		// BOMAN
		bomanFrames = FrameLoader.loadFrames(res, R.drawable.boman, 5,
				ScreenInfo.scaleX, ScreenInfo.scaleY);

		// FLag
		flagFrames = FrameLoader.loadFrames(res, R.drawable.flag, 6,
				ScreenInfo.scaleX, ScreenInfo.scaleY);

		System.gc();
		System.gc();

		// LabMan frames

		labManFrames = FrameLoader.loadFrames(res, R.drawable.lab_man, 3,
				ScreenInfo.scaleX, ScreenInfo.scaleY);

		repairManFrames = FrameLoader.loadFrames(res, R.drawable.repair_man, 3,
				ScreenInfo.scaleX, ScreenInfo.scaleY);
		System.gc();
		System.gc();

		pickFrames = BitmapUtil.reloadAssetFrames(pickFrames, context,
				"pick", 3, ScreenInfo.scaleX, ScreenInfo.scaleY);
		System.gc();
		System.gc();
		// Forge
		forgeImage = BitmapUtil.decodeScaled(R.drawable.forge, res,
				ScreenInfo.scaleX, ScreenInfo.scaleY);
		dieDragonImage = BitmapUtil.decodeScaled(R.drawable.die_dragon, res,
				ScreenInfo.scaleX, ScreenInfo.scaleY);
		System.gc();
		System.gc();

		fireManFrames = FrameLoader.loadFrames(res, R.drawable.fire_man, 3,
				ScreenInfo.scaleX, ScreenInfo.scaleY);
		iceManFrames = FrameLoader.loadFrames(res, R.drawable.ice_man, 3,
				ScreenInfo.scaleX, ScreenInfo.scaleY);
		windManFrames = FrameLoader.loadFrames(res, R.drawable.wind_man, 3,
				ScreenInfo.scaleX, ScreenInfo.scaleY);
		lightManFrames = FrameLoader.loadFrames(res, R.drawable.light_man, 3,
				ScreenInfo.scaleX, ScreenInfo.scaleY);

		System.gc();
		System.gc();

		foodFrames = FrameLoader.loadFrames(res, R.drawable.food, 1,
				ScreenInfo.scaleX, ScreenInfo.scaleY);

		System.gc();
		System.gc();

		loadProgress = loadProgress + 4;

		// The sheet is decoded only when missing or recycled. Because it is recycled a few lines
		// below, each call to this method normally decodes it again. It goes through BitmapFactory
		// without ScreenInfo scaling, so the slice coordinates below are in the sheet's own pixels
		// and scaling is applied after slicing.
		if (attackImage1 == null || attackImage1.isRecycled()) {
			attackImage1 = BitmapFactory.decodeResource(res,
					R.drawable.attack1);
			System.gc();
			System.gc();
		}

		if (attackImage2 == null || attackImage2.isRecycled()) {
			attackImage2 = BitmapFactory.decodeResource(res,
					R.drawable.attack2);
			System.gc();
			System.gc();
		}

		// Each effect is sliced from a sheet at fixed pixel positions, then scaled by the screen
		// factors using the same cell width and height. For example, B starts at (0,0) with 26x26
		// cells, and C starts at x 104, which is four 26-pixel widths to the right of B's start.
		attackEffectB = BitmapUtil.scaleFrames(BitmapUtil.sliceFrames(attackImage1, 4, 0, 0, 26, 26, 4),
				26, 26, ScreenInfo.scaleX, ScreenInfo.scaleY);
		attackEffectC = BitmapUtil.scaleFrames(BitmapUtil.sliceFrames(attackImage1, 2, 104, 0, 26, 26, 2),
				26, 26, ScreenInfo.scaleX, ScreenInfo.scaleY);
		attackEffectD = BitmapUtil.scaleFrames(
				BitmapUtil.sliceFrames(attackImage2, 6, 0, 70, 92, 52, 6), 92, 52,
				ScreenInfo.scaleX, ScreenInfo.scaleY);
		attackEffectE = BitmapUtil.scaleFrames(BitmapUtil.sliceFrames(attackImage1, 5, 0, 57, 42, 32, 5),
				42, 32, ScreenInfo.scaleX, ScreenInfo.scaleY);
		attackEffectF = BitmapUtil.scaleFrames(BitmapUtil.sliceFrames(attackImage1, 2, 168, 57, 42, 32, 2),
				42, 32, ScreenInfo.scaleX, ScreenInfo.scaleY);
		attackEffectG = BitmapUtil.scaleFrames(BitmapUtil.sliceFrames(attackImage1, 4, 0, 26, 32, 31, 4),
				32, 31, ScreenInfo.scaleX, ScreenInfo.scaleY);
		attackEffectH = BitmapUtil.scaleFrames(BitmapUtil.sliceFrames(attackImage1, 2, 96, 26, 32, 31, 2),
				32, 31, ScreenInfo.scaleX, ScreenInfo.scaleY);
		attackEffectI = BitmapUtil.scaleFrames(BitmapUtil.sliceFrames(attackImage2, 4, 0, 0, 49, 27, 4),
				49, 27, ScreenInfo.scaleX, ScreenInfo.scaleY);
		attackEffectJ = BitmapUtil.scaleFrames(BitmapUtil.sliceFrames(attackImage2, 2, 147, 0, 49, 27, 2),
				49, 27, ScreenInfo.scaleX, ScreenInfo.scaleY);
		attackEffectK = BitmapUtil.scaleFrames(BitmapUtil.sliceFrames(attackImage1, 5, 0, 57, 42, 32, 5),
				42, 32, ScreenInfo.scaleX, ScreenInfo.scaleY);
		attackEffectL = BitmapUtil.scaleFrames(BitmapUtil.sliceFrames(attackImage1, 2, 168, 57, 42, 32, 2),
				42, 32, ScreenInfo.scaleX, ScreenInfo.scaleY);
		attackEffectM = BitmapUtil.scaleFrames(BitmapUtil.sliceFrames(attackImage2, 5, 4, 121, 48, 44, 5),
				48, 44, ScreenInfo.scaleX, ScreenInfo.scaleY);
		attackEffectN = BitmapUtil.scaleFrames(BitmapUtil.sliceFrames(attackImage2, 5, 196, 121, 48, 44, 2),
				48, 44, ScreenInfo.scaleX, ScreenInfo.scaleY);

		// Both sheets are released only after every effect has been sliced. Any new slice taken
		// from them must be placed above these lines.
		BitmapUtil.recycle(attackImage1);
		BitmapUtil.recycle(attackImage2);
		System.gc();
		System.gc();

		// Two steps in a row add 8 and then 13, 21 in total, with no loading between them.
		loadProgress = loadProgress + 8;

		loadProgress = loadProgress + 13;

		crossBowFrames = FrameLoader.loadFrames(res, R.drawable.cross_bow, 14,
				ScreenInfo.scaleX, ScreenInfo.scaleY);

		fogFrames = FrameLoader.loadFrames(res, R.drawable.fog, 5,
				ScreenInfo.scaleX, ScreenInfo.scaleY);
		System.gc();
		System.gc();
		// Same decode-if-missing pattern as the attack sheets. magicEffectImage is declared at the
		// end of the class.
		if (magicEffectImage == null || magicEffectImage.isRecycled()) {
			magicEffectImage = BitmapFactory.decodeResource(res,
					R.drawable.magic_effect);
			System.gc();
			System.gc();
		}

		// The chained assignment gives magicEffectFrame1 the top row of four 64x64 cells. The next
		// statement then gives magicEffectFrame2 the row at y 64. Rows for frames 3 and 4 follow
		// at y 128 and 192, so the code reads four rows of 64-pixel cells from the sheet.
		magicEffectFrame1 = magicEffectFrame2 = BitmapUtil.scaleFrames(BitmapUtil
				.sliceFrames(magicEffectImage, 4, 0, 0, 64, 64, 4), 64, 64, ScreenInfo.scaleX,
				ScreenInfo.scaleY);
		magicEffectFrame2 = BitmapUtil.scaleFrames(
				BitmapUtil.sliceFrames(magicEffectImage, 4, 0, 64, 64, 64, 4), 64, 64, ScreenInfo.scaleX,
				ScreenInfo.scaleY);

		System.gc();
		System.gc();

		magicEffectFrame3 = BitmapUtil.scaleFrames(BitmapUtil.sliceFrames(magicEffectImage, 4, 0, 128,
				64, 64, 4), 64, 64, ScreenInfo.scaleX, ScreenInfo.scaleY);
		magicEffectFrame4 = BitmapUtil.scaleFrames(BitmapUtil.sliceFrames(magicEffectImage, 4, 0, 192,
				64, 64, 4), 64, 64, ScreenInfo.scaleX, ScreenInfo.scaleY);

		System.gc();
		System.gc();

		// Recycled only after all four rows have been sliced from it.
		BitmapUtil.recycle(magicEffectImage);
		System.gc();
		System.gc();

		loadProgress = loadProgress + 6;

		dataImage = BitmapUtil.decodeScaled(R.drawable.data, res,
				ScreenInfo.scaleX, ScreenInfo.scaleY);
		System.gc();
		System.gc();

		// Loaded from assets named "water1" with a count of 3. The field is declared at the end of
		// the class.
		water1Frames = BitmapUtil.reloadAssetFrames(water1Frames, context,
				"water1", 3, ScreenInfo.scaleX, ScreenInfo.scaleY);
		System.gc();
		System.gc();

		if (arrowImage == null || arrowImage.isRecycled()) {
			arrowImage = BitmapFactory.decodeResource(res,
					R.drawable.arrow);
			System.gc();
			System.gc();
		}

		// Three 60x9 strips stacked vertically in the arrow sheet at y 0, 9 and 18. Each is
		// cropped and then scaled.
		arrowFrame1 = BitmapUtil.scale(BitmapUtil.crop(null, arrowImage, 0, 0, 60, 9),
				60, 9, ScreenInfo.scaleX, ScreenInfo.scaleY);
		arrowFrame2 = BitmapUtil.scale(BitmapUtil.crop(null, arrowImage, 0, 9, 60, 9),
				60, 9, ScreenInfo.scaleX, ScreenInfo.scaleY);
		arrowFrame3 = BitmapUtil.scale(BitmapUtil.crop(null, arrowImage, 0, 18, 60, 9),
				60, 9, ScreenInfo.scaleX, ScreenInfo.scaleY);

		BitmapUtil.recycle(arrowImage);
		System.gc();
		System.gc();

		if (bloodImage == null || bloodImage.isRecycled()) {
			bloodImage = BitmapFactory.decodeResource(res,
					R.drawable.blood);
			System.gc();
			System.gc();
		}

		// bloodFrame1 is the 50x6 strip starting at y 7 and bloodFrame2 the one at y 0, so frame 1
		// lies below frame 2 in the sheet.
		bloodFrame1 = BitmapUtil.scale(BitmapUtil.crop(null, bloodImage, 0, 7, 50, 6),
				50, 6, ScreenInfo.scaleX, ScreenInfo.scaleY);
		bloodFrame2 = BitmapUtil.scale(BitmapUtil.crop(null, bloodImage, 0, 0, 50, 6),
				50, 6, ScreenInfo.scaleX, ScreenInfo.scaleY);

		BitmapUtil.recycle(bloodImage);
		System.gc();
		System.gc();

		if (skillImage == null || skillImage.isRecycled()) {
			skillImage = BitmapFactory.decodeResource(res,
					R.drawable.skill);
			System.gc();
			System.gc();
		}

		// Icons are 54x52 tiles on a two-row grid. Odd-numbered icons use the top row (y 0) and
		// even-numbered ones the bottom row (y 52). Columns run right to left from x 324: icons
		// 1/2 at 324, 3/4 at 270, 5/6 at 216, 13/14 at 162, 7/8 at 108, 9/10 at 54 and 11/12 at 0.
		skillIcon1 = BitmapUtil.scale(BitmapUtil.crop(null, skillImage, 324, 0,
				54, 52), 54, 52, ScreenInfo.scaleX, ScreenInfo.scaleY);
		skillIcon2 = BitmapUtil.scale(BitmapUtil.crop(null, skillImage, 324, 52,
				54, 52), 54, 52, ScreenInfo.scaleX, ScreenInfo.scaleY);
		skillIcon3 = BitmapUtil.scale(BitmapUtil.crop(null, skillImage, 270, 0,
				54, 52), 54, 52, ScreenInfo.scaleX, ScreenInfo.scaleY);
		skillIcon4 = BitmapUtil.scale(BitmapUtil.crop(null, skillImage, 270, 52,
				54, 52), 54, 52, ScreenInfo.scaleX, ScreenInfo.scaleY);
		skillIcon5 = BitmapUtil.scale(BitmapUtil.crop(null, skillImage, 216, 0,
				54, 52), 54, 52, ScreenInfo.scaleX, ScreenInfo.scaleY);
		skillIcon6 = BitmapUtil.scale(BitmapUtil.crop(null, skillImage, 216, 52,
				54, 52), 54, 52, ScreenInfo.scaleX, ScreenInfo.scaleY);

		System.gc();
		System.gc();

		skillIcon13 = BitmapUtil.scale(BitmapUtil.crop(null, skillImage, 162, 0, 54, 52),
				54, 52, ScreenInfo.scaleX, ScreenInfo.scaleY);
		skillIcon14 = BitmapUtil.scale(BitmapUtil.crop(null, skillImage, 162, 52, 54, 52),
				54, 52, ScreenInfo.scaleX, ScreenInfo.scaleY);
		skillIcon7 = BitmapUtil.scale(BitmapUtil.crop(null, skillImage, 108, 0, 54, 52),
				54, 52, ScreenInfo.scaleX, ScreenInfo.scaleY);
		skillIcon8 = BitmapUtil.scale(BitmapUtil.crop(null, skillImage, 108, 52, 54, 52),
				54, 52, ScreenInfo.scaleX, ScreenInfo.scaleY);
		skillIcon9 = BitmapUtil.scale(BitmapUtil.crop(null, skillImage, 54, 0, 54, 52), 54,
				52, ScreenInfo.scaleX, ScreenInfo.scaleY);
		skillIcon10 = BitmapUtil.scale(
				BitmapUtil.crop(null, skillImage, 54, 52, 54, 52), 54, 52,
				ScreenInfo.scaleX, ScreenInfo.scaleY);
		skillIcon11 = BitmapUtil.scale(
				BitmapUtil.crop(null, skillImage, 0, 0, 54, 52), 54, 52, ScreenInfo.scaleX,
				ScreenInfo.scaleY);
		skillIcon12 = BitmapUtil.scale(
				BitmapUtil.crop(null, skillImage, 0, 52, 54, 52), 54, 52, ScreenInfo.scaleX,
				ScreenInfo.scaleY);

		System.gc();
		System.gc();

		// Recycled only after all fourteen icons have been cut and scaled.
		BitmapUtil.recycle(skillImage);
		System.gc();
		System.gc();

		skillFrame = BitmapUtil.decodeScaled(R.drawable.skill_frame, res,
				ScreenInfo.scaleX, ScreenInfo.scaleY);

		System.gc();
		System.gc();

		loadProgress = loadProgress + 4;

		lightFrames = FrameLoader.loadFrames(res, R.drawable.light, 4,
				ScreenInfo.scaleX, ScreenInfo.scaleY);
		System.gc();
		System.gc();

		// Fire and ice levels 1 and 2 load with a frame count of 1, while levels 3 to 5 use 3.
		fire1Frames = FrameLoader.loadFrames(res, R.drawable.fire_1, 1,
				ScreenInfo.scaleX, ScreenInfo.scaleY);
		fire2Frames = FrameLoader.loadFrames(res, R.drawable.fire_2, 1,
				ScreenInfo.scaleX, ScreenInfo.scaleY);
		System.gc();
		System.gc();

		fire3Frames = FrameLoader.loadFrames(res, R.drawable.fire_3, 3,
				ScreenInfo.scaleX, ScreenInfo.scaleY);
		System.gc();
		System.gc();

		fire4Frames = FrameLoader.loadFrames(res, R.drawable.fire_4, 3,
				ScreenInfo.scaleX, ScreenInfo.scaleY);
		fire5Frames = FrameLoader.loadFrames(res, R.drawable.fire_5, 3,
				ScreenInfo.scaleX, ScreenInfo.scaleY);
		System.gc();
		System.gc();

		ice1Frames = FrameLoader.loadFrames(res, R.drawable.ice_1, 1,
				ScreenInfo.scaleX, ScreenInfo.scaleY);
		ice2Frames = FrameLoader.loadFrames(res, R.drawable.ice_2, 1,
				ScreenInfo.scaleX, ScreenInfo.scaleY);
		ice3Frames = FrameLoader.loadFrames(res, R.drawable.ice_3, 3,
				ScreenInfo.scaleX, ScreenInfo.scaleY);
		System.gc();
		System.gc();

		ice4Frames = FrameLoader.loadFrames(res, R.drawable.ice_4, 3,
				ScreenInfo.scaleX, ScreenInfo.scaleY);
		System.gc();
		System.gc();

		ice5Frames = FrameLoader.loadFrames(res, R.drawable.ice_5, 3,
				ScreenInfo.scaleX, ScreenInfo.scaleY);
		System.gc();
		System.gc();

		windFrames = BitmapUtil.reloadAssetFrames(windFrames, context,
				"wind", 3, ScreenInfo.scaleX, ScreenInfo.scaleY);

		System.gc();
		System.gc();

		loadProgress = loadProgress + 12;
		circleFrames = FrameLoader.loadFrames(res, R.drawable.circle, 3,
				ScreenInfo.scaleX, ScreenInfo.scaleY);
		System.gc();
		System.gc();

		bossOneFrames = BitmapUtil.reloadAssetFrames(bossOneFrames, context,
				"boss1", 7, ScreenInfo.scaleX,
				ScreenInfo.scaleY);
		System.gc();
		System.gc();

		// The seven values pair with the seven boss1 frames loaded just above. reloadBossFrames
		// repeats this exact call, so a change to the frame count or the array must be made in
		// both places.
		bossAnimations = AnimationFactory.create(bossOneFrames, new int[] { 2, 2, 2, 2, 3, 3, 2 });

		bossAttack1Frames = FrameLoader.loadFrames(res, R.drawable.boss1_attack_1,
				6, ScreenInfo.scaleX, ScreenInfo.scaleY);

		System.gc();
		System.gc();

		// Indices 0 to 5 of bossAttack1Frames are read, so the loaded array must hold at least six
		// entries or an ArrayIndexOutOfBoundsException stops the method here.
		bossAttack1PartA[0] = bossAttack1Frames[0];
		bossAttack1PartA[1] = bossAttack1Frames[1];
		bossAttack1PartA[2] = bossAttack1Frames[2];
		bossAttack1PartA[3] = bossAttack1Frames[3];

		bossAttack1PartB[0] = bossAttack1Frames[3];
		bossAttack1PartB[1] = bossAttack1Frames[4];
		bossAttack1PartB[2] = bossAttack1Frames[5];

		bossAttack2Frames = FrameLoader.loadFrames(res, R.drawable.boss1_attack_2,
				3, ScreenInfo.scaleX, ScreenInfo.scaleY);
		System.gc();
		System.gc();

		bossAttack3Frames = FrameLoader.loadFrames(res, R.drawable.boss1_attack_3,
				6, ScreenInfo.scaleX, ScreenInfo.scaleY);
		System.gc();
		System.gc();

		// This also reads indices 0 to 5 of bossAttack3Frames and needs at least six entries.
		// Index 4 is skipped here and kept as bossAttack3Extra below.
		bossAttack3Parts[0] = bossAttack3Frames[0];
		bossAttack3Parts[1] = bossAttack3Frames[1];
		bossAttack3Parts[2] = bossAttack3Frames[2];
		bossAttack3Parts[3] = bossAttack3Frames[3];
		bossAttack3Parts[4] = bossAttack3Frames[5];

		bossAttack3Extra = bossAttack3Frames[4];
		System.gc();
		System.gc();

		bossBloodFrames = FrameLoader.loadFrames(res, R.drawable.boss_blood,
				6, ScreenInfo.scaleX, ScreenInfo.scaleY);

		bloodSmallFrames = FrameLoader.loadFrames(res, R.drawable.blood_small,
				6, ScreenInfo.scaleX, ScreenInfo.scaleY);
		System.gc();
		System.gc();

		loadProgress = loadProgress + 7;

		numberFrames = FrameLoader.loadFrames(res, R.drawable.number, 10,
				ScreenInfo.scaleX, ScreenInfo.scaleY);

		bossWordImage = BitmapUtil.decodeScaled(R.drawable.boss_word, res,
				ScreenInfo.scaleX, ScreenInfo.scaleY);

		System.gc();
		System.gc();

		// achieve
		achievementCup = BitmapUtil.reloadScaled(achievementCup,
				R.drawable.achivement_cup, res, ScreenInfo.scaleX,
				ScreenInfo.scaleY);
		System.gc();
		System.gc();

		loadingImage = BitmapUtil.reloadScaled(loadingImage, R.drawable.loading, res,
				ScreenInfo.scaleX, ScreenInfo.scaleY);

		System.gc();
		System.gc();

		// Loads the font from the app's assets. Typeface.createFromAsset throws if the asset
		// cannot be found, which would end this method before the final progress step.
		gameFont = Typeface.createFromAsset(context.getAssets(),
				"a.ttf");

		// Final step, bringing one pass that started at 0 up to 77.
		loadProgress = loadProgress + 10;
		System.gc();
		System.gc();

	}

	/**
	 * Recycles the three stage backgrounds and then nulls the fields, so they no longer point at
	 * recycled bitmaps. Calling it again is harmless as far as this class goes, since the fields
	 * are simply null then.
	 */
	public static void recycleStageBackgrounds() {
		BitmapUtil.recycle(stageBgA);
		BitmapUtil.recycle(stageBgB);
		BitmapUtil.recycle(stageBgC);

		stageBgA = null;
		stageBgB = null;
		stageBgC = null;
		System.gc();
		System.gc();
	}

	// The skill tree parts lie 245 pixels below the top of the atlas.
	private static Bitmap cropSkillTree(int x, int y,
			int w, int h) {

		// Returns null when the atlas is missing or already recycled. Each part must therefore be
		// cropped between the atlas reload and its recycle in loadMenuImages.
		if (skillTreeAtlas == null || skillTreeAtlas.isRecycled()) {

			return null;
		} else {
			return BitmapUtil.crop(null, skillTreeAtlas, x, y + 245,
					w, h);
		}
	}

	/**
	 * Reloads the success background through appContext, so loadResources must have run before.
	 * recycleSuccessImage is its counterpart and clears the field.
	 */
	public static void loadSuccessImage() {
		Resources res = appContext.getResources();
		successBackground = BitmapUtil.reload(successBackground,
				R.drawable.success, res, true);
	}

	public static void recycleSuccessImage() {
		BitmapUtil.recycle(successBackground);
		successBackground = null;
		System.gc();
		System.gc();
	}

	/**
	 * Reloads the seven boss1 asset frames and rebuilds bossAnimations with the same values
	 * loadMenuImages uses, restoring what recycleBossFrames released. It needs appContext from
	 * loadResources.
	 */
	public static void reloadBossFrames() {
		bossOneFrames = BitmapUtil.reloadAssetFrames(bossOneFrames, appContext,
				"boss1", 7, ScreenInfo.scaleX, ScreenInfo.scaleY);
		bossAnimations = AnimationFactory.create(bossOneFrames, new int[] { 2, 2, 2, 2, 3, 3, 2 });

	}

	/**
	 * Recycles each boss frame, then clears both fields. bossOneFrames is iterated without a null
	 * check, so this must only run while it holds an array; two calls in a row with no reload
	 * between them would hit null in the loop.
	 */
	public static void recycleBossFrames() {
		for (Bitmap bitmap : bossOneFrames) {
			BitmapUtil.recycle(bitmap);
			// Collection is requested after every single frame, not once after the loop.
			System.gc();
			System.gc();
		}
		// bossAnimations is cleared as well, because its animations were built from the frames
		// just recycled.
		bossAnimations = null;
		bossOneFrames = null;
	}

	/**
	 * Declared after the methods but still usable by them, since these are static fields.
	 * magicEffectImage serves only as a temporary sheet in loadMenuImages and is recycled once
	 * sliced.
	 */
	public static Bitmap magicEffectImage;
	public static Bitmap[] water1Frames;
}
