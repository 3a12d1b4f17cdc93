/*
 * Runs the game's menu screens as one state machine: the main menu, a chapter picker, a paged
 * level grid, a help page and a sound settings page, switched by the `state` field. `onKey` moves
 * focus and changes `state`, and `draw` paints whichever screen `state` names. Bitmaps are loaded
 * and recycled in groups as screens are entered and left: the main set in the constructor, the
 * help image and settings images on entry to those pages. Progress data, sound effects, music and
 * the level launch all go through `parent`'s `playScene` and `soundPlayer`.
 */
package com.Selsarix.game.tuya;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;
import android.view.KeyEvent;

public class MenuScreen {

	/**
	 * Screen selector read by both `onKey` and `draw`: 0 is the main menu, 1 the chapter picker, 2
	 * the level grid, and `helpStateId` (11) and `settingsStateId` (12) the help and settings
	 * pages. It starts at 0 because an int field defaults to zero.
	 */
	public int state;
	public Context context;
	/**
	 * Owner of the shared game state; this class reads and writes `parent.playScene` progress
	 * fields and plays sounds and music through `parent.soundPlayer`.
	 */
	public GameView parent;
	public Bitmap[] menuItemImgs;
	public Bitmap   darkCircleImg;
	public Bitmap   smallCircleImg;
	/**
	 * Chapter card backgrounds: in `draw`, the slot whose position equals `chapterIndex` gets
	 * index 1 and the other two slots get index 0.
	 */
	public Bitmap[] chapterImgs;
	public Bitmap 	 yellowImg;
	public Bitmap   selectTitleImg;
	public Bitmap	 arrowImg,backArrowImg;
	public Bitmap helpImg;
	public Bitmap settingFrameImg;
	public Bitmap settingOptionImg;
	public Bitmap settingsCursorImg;
	public Bitmap soundImg, soundOnImg, soundOffImg;
	public Bitmap leafImg,flippedLeafImg,starImg;
	public Bitmap[] chapterTitleImgs,chapterTitleAltImgs;
	public Bitmap lockedLevelImg;
	public Bitmap openLockImg;
	public Bitmap closedLockImg;
	public Bitmap selectFrameImg;
	public Bitmap selectBoxImg;
	public Bitmap blueBandImg1;
	public Bitmap blueBandImg;
	public Bitmap confirmBtnImg;
	public Bitmap backBtnImg;
	/**
	 * Absolute index of the highlighted level within the current chapter, not its position on the
	 * visible page; `draw` subtracts `firstVisibleIndex` to place the frame. It is not reset on
	 * entry to the grid, so the previous selection comes back.
	 */
	public int selectedIndex;
	/**
	 * Only `focusY` is ever compared or changed after `resetFocus`, so the menu item in focus is
	 * identified by its y value alone.
	 */
	public int focusX,focusY;
	public Paint overlayPaint;
	public int chapterIndex;
	/**
	 * Per-chapter counts of levels with a nonzero star value, filled by `countUnlockedLevels` and
	 * shown as the numerator over 25 on the chapter cards.
	 */
	public int unlockedCount0;
	public int unlockedCount1;
	public int unlockedCount2;
	
	/**
	 * Top-left corners of the four focus highlights, in menu order: play, help, settings, exit.
	 * Each y must be strictly greater than the one before it, because the up/down handlers pick
	 * the next item by comparing ranges between these y values.
	 */
	public int[][] menuPositions = {{478,38},{479,168},{506,272},{576,371}};
	
	public final int moveSoundId = 1;
	public final int selectSoundId = 2;
	public final int helpStateId = 11;
	public final int settingsStateId = 12;
	
	/**
	 * Gates every `playEffect` call in `onKey`; the settings page sets it and also pauses or
	 * resumes the background music to match.
	 */
	public boolean soundEnabled = true;
	
	/**
	 * `firstVisibleIndex` is the first level on the visible page and is only ever 0 or 15, so a
	 * page holds 15 levels (3 rows of 5). `tailSkipCount` is recomputed in `draw` so the first
	 * page stops after its 15th level.
	 */
	public int firstVisibleIndex, tailSkipCount;
	/**
	 * Level-grid layout: cell (col, row) has its top-left at (135 + col*117, 142 + row*85).
	 * `columnCount` matches the literal 5 used by the grid maths and the up/down step of 5.
	 */
	public final int gridOriginX = 135;
	public final int gridOriginY = 142;
	public final int cellWidth = 117;
	public final int cellHeight = 85;
	public final int columnCount = 5;
	

	public MenuScreen(Context context,GameView parent) {
		this.context = context;
		this.parent = parent;
		// Focus is set before the bitmaps are loaded, and the main menu is ready to draw with the
		// first item highlighted once the constructor returns.
		resetFocus();
		
		loadImages();
	}
	
	public void resetFocus() {
		focusX = menuPositions[0][0];
		focusY = menuPositions[0][1];
	}

	/**
	 * Dispatches one key press according to the current `state`; keys a state does not list are
	 * ignored.
	 */
	public void onKey(int keyCode, KeyEvent event) {
		switch(state) {
		case 0:
			switch(keyCode) {
			case KeyEvent.KEYCODE_DPAD_DOWN:
				// Moves focus to the next item by finding which range between neighbouring y
				// values `focusY` lies in, and wraps from the last item to the first. For example,
				// `focusY` 168 lies in [168,272) and becomes 272, while 371 wraps to 38.
				if(focusY>=menuPositions[0][1]&&focusY<menuPositions[1][1])
					focusY = menuPositions[1][1];
				else if(focusY>=menuPositions[1][1]&&focusY<menuPositions[2][1])
					focusY = menuPositions[2][1];
				else if(focusY>=menuPositions[2][1]&&focusY<menuPositions[3][1])
					focusY = menuPositions[3][1];
				else if(focusY>=menuPositions[3][1])
					focusY = menuPositions[0][1];
				
				if(soundEnabled)
					parent.soundPlayer.playEffect(moveSoundId);
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				// Mirror of the down handler: from 38 it wraps to 371, and from 272 it goes to
				// 168.
				if(focusY>=menuPositions[0][1]&&focusY<menuPositions[1][1])
					focusY = menuPositions[3][1];
				else if(focusY>=menuPositions[1][1]&&focusY<menuPositions[2][1])
					focusY = menuPositions[0][1];
				else if(focusY>=menuPositions[2][1]&&focusY<menuPositions[3][1])
					focusY = menuPositions[1][1];
				else if(focusY>=menuPositions[3][1])
					focusY = menuPositions[2][1];
				
				if(soundEnabled)
					parent.soundPlayer.playEffect(moveSoundId);
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				// Play goes straight to the level grid (state 2) for chapter 0. It first recounts
				// unlocked levels, copies the counts into `bestTimes` and saves through
				// `saveManager`, so the stored progress matches the star table.
				if(focusY==menuPositions[0][1]) {
					state = 2;
					// Must run before the three copies below, or `bestTimes` would receive
					// counts left over from the previous visit.
					countUnlockedLevels();
					parent.playScene.bestTimes[0] = unlockedCount0;
					parent.playScene.bestTimes[1] = unlockedCount1;
					parent.playScene.bestTimes[2] = unlockedCount2;
					parent.playScene.saveManager.save(parent);
					chapterIndex = 0;
					parent.playScene.worldIndex = chapterIndex;
					parent.playScene.level.levelIndex = chapterIndex;
					
					if(soundEnabled)
						parent.soundPlayer.playEffect(0);
				}
				else if(focusY==menuPositions[1][1]) {//帮助
					// The help bitmap exists only while the help page is open; the Back handler
					// for `helpStateId` recycles it.
					loadHelpImage();
					state = helpStateId;
					if(soundEnabled)
						parent.soundPlayer.playEffect(0);
				}
				else if(focusY==menuPositions[2][1]) {//设置
					// Settings bitmaps and the overlay paint are created here, on entry, and freed
					// by `releaseSettingsImages` on Back. `draw` for state 12 needs them to be
					// non-null.
					loadSettingsImages();
					state = settingsStateId;
					if(soundEnabled)
						parent.soundPlayer.playEffect(0);
				}
				else if(focusY==menuPositions[3][1]){
					if(soundEnabled)
						parent.soundPlayer.playEffect(0);
					// Ends the whole process immediately, so the confirm sound may not finish
					// playing.
					System.exit(0);//退出
				}
				break;
			}
			break;
			
		case 1:
			switch(keyCode) {
			case KeyEvent.KEYCODE_BACK:
				state = 0;
				resetFocus();
				if(soundEnabled)
					parent.soundPlayer.playEffect(0);
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				// Cycles through the three chapters 0..2 with wrap-around, so left from 0 gives 2
				// and right from 2 gives 0.
				chapterIndex--;
				if(chapterIndex<0)
					chapterIndex = 2;
				
				if(soundEnabled)
					parent.soundPlayer.playEffect(moveSoundId);
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				chapterIndex++;
				if(chapterIndex>2)
					chapterIndex = 0;
				
				if(soundEnabled)
					parent.soundPlayer.playEffect(moveSoundId);
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				// Enters the level grid only for chapters that have at least one shape entry; on
				// an empty chapter, Enter does nothing.
				if(LevelGeometry.shapeIndices[chapterIndex].length>0) {
					state = 2;
					
					parent.playScene.worldIndex = chapterIndex;
					parent.playScene.level.levelIndex = chapterIndex;
					
					if(soundEnabled)
						parent.soundPlayer.playEffect(0);
				}
					
				break;
			}
			break;
			
		case 2:
			switch(keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				// Steps back one level and stops at 0, without wrapping to the previous row's end.
				// Any index up to 14 lies on the first page, so the page is set back to 0.
				selectedIndex--;
				if(selectedIndex<0)
					selectedIndex = 0;
				if(selectedIndex<=14)
					firstVisibleIndex = 0;
				
				
				if(soundEnabled)
					parent.soundPlayer.playEffect(moveSoundId);
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				selectedIndex++;
				// Right and down clamp to the last level of the chapter as given by
				// `LevelGeometry.shapeIndices`. For an empty chapter the clamp yields -1, and the
				// inner check lifts it to 0.
				if(selectedIndex>LevelGeometry.shapeIndices[chapterIndex].length-1) {
					selectedIndex = LevelGeometry.shapeIndices[chapterIndex].length-1;
					
					if(selectedIndex <= 0)
						selectedIndex = 0;
				}
				// Indices 15 and up lie on the second page. For example, 12 plus one gives 13 and
				// stays on page 0, while 14 plus one gives 15 and switches to page 1.
				if(selectedIndex>14)
					firstVisibleIndex = 15;
				
				if(soundEnabled)
					parent.soundPlayer.playEffect(moveSoundId);
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				// Moves up one row of 5. The page test runs before the clamp to 0, which is
				// harmless because any negative result is also 14 or less. For example, 17 becomes
				// 12 and returns to page 0.
				selectedIndex -= 5;
				if(selectedIndex<=14)
					firstVisibleIndex = 0;
				if(selectedIndex<0)
					selectedIndex = 0;
				
				if(soundEnabled)
					parent.soundPlayer.playEffect(moveSoundId);
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				// Moves down one row and clamps to the last level. With 25 levels, 22 plus 5 gives
				// 27, which is clamped to 24 and shown on page 1.
				selectedIndex += 5;
				if(selectedIndex>LevelGeometry.shapeIndices[chapterIndex].length-1) {
					selectedIndex = LevelGeometry.shapeIndices[chapterIndex].length-1;
					if(selectedIndex <= 0)
						selectedIndex = 0;
				}
				if(selectedIndex>14)
					firstVisibleIndex = 15;
				
				if(soundEnabled)
					parent.soundPlayer.playEffect(moveSoundId);
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				if(soundEnabled)
					parent.soundPlayer.playEffect(0);
				// Starts the chosen level: stores the index in `level`, starts the level,
				// resets the play scene and sets `GameView.state` to 6 to hand off the screen. The
				// order matches the calls as written, with the index set before `startLevel` runs.
				parent.playScene.level.subIndex = selectedIndex;
				parent.playScene.level.startLevel();
				parent.playScene.reset();
				GameView.state = 6;
				// Frees the main menu bitmaps before gameplay runs. Those fields are null
				// afterwards, so `loadImages` has to run again before this screen draws states 0
				// to 2.
				releaseImages();
				System.gc();
				break;
				
			case KeyEvent.KEYCODE_BACK:
				// Returns to the main menu without calling `resetFocus`, so focus stays on the
				// play item that led here.
				state = 0;
				if(soundEnabled)
					parent.soundPlayer.playEffect(0);
				break;
			}
			break;
			
		case helpStateId:
			switch(keyCode) {
			case KeyEvent.KEYCODE_BACK://返回
				state = 0;
				// Frees the help bitmap as soon as the page closes; the next visit reloads it
				// through `loadHelpImage`.
				recycleHelpImage();
				 
				if(soundEnabled)
					parent.soundPlayer.playEffect(0);
				break;
			}
			break;
		case settingsStateId:
			switch(keyCode) {
			case KeyEvent.KEYCODE_BACK://返回
				state = 0;
				Log.i("test", "11");
				releaseSettingsImages();
				Log.i("test", "22");
				if(soundEnabled)
					parent.soundPlayer.playEffect(0);
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT://开
				// Left turns sound on: it plays the move effect, then pauses and restarts the
				// background music so it is running again.
				soundEnabled = true;
				if(soundEnabled)
					parent.soundPlayer.playEffect(moveSoundId);
				parent.soundPlayer.pauseBgm();
				parent.soundPlayer.playBgm();
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT://关
				// Right turns sound off, and pausing the music keeps it in step with effects being
				// muted.
				soundEnabled = false;
				parent.soundPlayer.pauseBgm();
				
				break;
			}
			break;
		}
	}

	/**
	 * Paints the screen named by `state` in a fixed back-to-front order; later calls overdraw
	 * earlier ones. It expects the bitmaps for that state to be loaded.
	 */
	public void draw(Canvas canvas) {
		switch(state) {
		case 0:
			// Draws every main menu image at its own position from `ResourceIds`, then one
			// highlight over the item whose y equals `focusY`. The first item uses the large dark
			// circle and the other three the small circle.
			for(int i=0;i<menuItemImgs.length;i++)
				CanvasHelper.drawBitmap(canvas, menuItemImgs[i], 
				ResourceIds.menuPositions[i][0], ResourceIds.menuPositions[i][1], null);
			
			// Draw focus highlight
			if(focusY==menuPositions[0][1])
				CanvasHelper.drawBitmap(canvas, darkCircleImg, 
						menuPositions[0][0], menuPositions[0][1], null);
			else if(focusY==menuPositions[1][1])
				CanvasHelper.drawBitmap(canvas, smallCircleImg, 
						menuPositions[1][0], menuPositions[1][1], null);
			else if(focusY==menuPositions[2][1])
				CanvasHelper.drawBitmap(canvas, smallCircleImg, 
						menuPositions[2][0], menuPositions[2][1], null);
			else if(focusY==menuPositions[3][1])
				CanvasHelper.drawBitmap(canvas, smallCircleImg, 
						menuPositions[3][0], menuPositions[3][1], null);
			break;
		case 1:
		    CanvasHelper.drawBitmap(canvas, leafImg, 637, 344, null);
		    CanvasHelper.drawBitmap(canvas, flippedLeafImg, 170, -23, null);
		    
		    // Centres the image on x = 640, which is half the 1280-pixel width used for the
		    // settings overlay bitmap. The y value passes through `CanvasHelper.scaleY`, because
		    // this call goes to the canvas directly instead of through `CanvasHelper.drawBitmap`.
		    canvas.drawBitmap(yellowImg, 640-yellowImg.getWidth()/2, CanvasHelper.scaleY(42), null);
		    CanvasHelper.drawBitmap(canvas, selectTitleImg, 297, 50, null);
		   
		    // The three cases differ only in which slot gets the highlighted card
		    // `chapterImgs[1]`, plus a few pixels of offset. The stars, icons, lock badges and
		    // counts are drawn for all three chapters every time.
		    switch(chapterIndex) {
		    case 0:
		    	 CanvasHelper.drawBitmap(canvas, chapterImgs[1], 62, 130, null);
				  CanvasHelper.drawBitmap(canvas, chapterImgs[0], 315, 131, null);
				  CanvasHelper.drawBitmap(canvas, chapterImgs[0], 567, 132, null);
				  
				  CanvasHelper.drawBitmap(canvas, starImg, 97, 217, null);
				  CanvasHelper.drawBitmap(canvas, starImg, 346, 217, null);
				  CanvasHelper.drawBitmap(canvas, starImg, 598, 213, null);
				  
				  CanvasHelper.drawBitmap(canvas, chapterTitleImgs[0], 104, 159, null);
				  CanvasHelper.drawBitmap(canvas, chapterTitleImgs[1], 365, 159, null);
				  CanvasHelper.drawBitmap(canvas, chapterTitleImgs[2], 619, 159, null);
				  
				  // A chapter whose stored progress count is zero gets the locked badge drawn over
				  // its card.
				  if(parent.playScene.bestTimes[0]==0) {
					  CanvasHelper.drawBitmap(canvas, lockedLevelImg, 107, 311, null);
				  }
				  if(parent.playScene.bestTimes[1]==0) {
					  CanvasHelper.drawBitmap(canvas, lockedLevelImg, 356, 311, null);
				  }
				  if(parent.playScene.bestTimes[2]==0) {
					  CanvasHelper.drawBitmap(canvas, lockedLevelImg, 608, 307, null);
				  }
				  
				  // Shows "count / 25" for each chapter: the unlocked count in one digit set, a
				  // slash, then the fixed total 25 in a second digit set.
				  NumberRenderer.drawNumber(canvas, parent.playScene.hiDigitBitmaps, unlockedCount0, 143, 271, 0, 14, null);
				  CanvasHelper.drawBitmap(canvas, parent.playScene.slashBitmap, 147, 273, null);
				  NumberRenderer.drawNumber(canvas, parent.playScene.loDigitBitmaps, 25, 169, 272, 1, 14, null);
				  
				  NumberRenderer.drawNumber(canvas, parent.playScene.hiDigitBitmaps, unlockedCount1, 392, 271, 0, 14, null);
				  CanvasHelper.drawBitmap(canvas, parent.playScene.slashBitmap, 395, 273, null);
				  NumberRenderer.drawNumber(canvas, parent.playScene.loDigitBitmaps, 25, 418, 272, 1, 14, null);
				  
				  NumberRenderer.drawNumber(canvas, parent.playScene.hiDigitBitmaps, unlockedCount2, 644, 267, 0, 14, null);
				  CanvasHelper.drawBitmap(canvas, parent.playScene.slashBitmap, 648, 269, null);
				  NumberRenderer.drawNumber(canvas, parent.playScene.loDigitBitmaps, 25, 670, 268, 1, 14, null);
		    	
		    	break;
		    case 1:
		    	 CanvasHelper.drawBitmap(canvas, chapterImgs[0], 62, 130, null);
				  CanvasHelper.drawBitmap(canvas, chapterImgs[1], 315, 131, null);
				  CanvasHelper.drawBitmap(canvas, chapterImgs[0], 567, 132, null);
				  
				  CanvasHelper.drawBitmap(canvas, starImg, 97, 216, null);
				  CanvasHelper.drawBitmap(canvas, starImg, 346, 218, null);
				  CanvasHelper.drawBitmap(canvas, starImg, 598, 213, null);
				  
				  CanvasHelper.drawBitmap(canvas, chapterTitleImgs[0], 104, 158, null);
				  CanvasHelper.drawBitmap(canvas, chapterTitleImgs[1], 365, 160, null);
				  CanvasHelper.drawBitmap(canvas, chapterTitleImgs[2], 619, 159, null);
				  
				  if(parent.playScene.bestTimes[0]==0) {
					  CanvasHelper.drawBitmap(canvas, lockedLevelImg, 107, 310, null);
				  }
				  if(parent.playScene.bestTimes[1]==0) {
					  CanvasHelper.drawBitmap(canvas, lockedLevelImg, 356, 312, null);
				  }
				  if(parent.playScene.bestTimes[2]==0) {
					  CanvasHelper.drawBitmap(canvas, lockedLevelImg, 608, 307, null);
				  }
				  
				  NumberRenderer.drawNumber(canvas, parent.playScene.hiDigitBitmaps, unlockedCount0, 143, 270, 0, 14, null);
				  CanvasHelper.drawBitmap(canvas, parent.playScene.slashBitmap, 147, 272, null);
				  NumberRenderer.drawNumber(canvas, parent.playScene.loDigitBitmaps, 25, 169, 271, 1, 14, null);
				  
				  NumberRenderer.drawNumber(canvas, parent.playScene.hiDigitBitmaps, unlockedCount1, 392, 272, 0, 14, null);
				  CanvasHelper.drawBitmap(canvas, parent.playScene.slashBitmap, 395, 274, null);
				  NumberRenderer.drawNumber(canvas, parent.playScene.loDigitBitmaps, 25, 418, 273, 1, 14, null);
				  
				  NumberRenderer.drawNumber(canvas, parent.playScene.hiDigitBitmaps, unlockedCount2, 644, 267, 0, 14, null);
				  CanvasHelper.drawBitmap(canvas, parent.playScene.slashBitmap, 648, 269, null);
				  NumberRenderer.drawNumber(canvas, parent.playScene.loDigitBitmaps, 25, 670, 268, 1, 14, null);
		    	break;
		    case 2:
		    	 CanvasHelper.drawBitmap(canvas, chapterImgs[0], 62, 130, null);
				  CanvasHelper.drawBitmap(canvas, chapterImgs[0], 315, 131, null);
				  CanvasHelper.drawBitmap(canvas, chapterImgs[1], 567, 132, null);
				  
				  CanvasHelper.drawBitmap(canvas, starImg, 97, 216, null);
				  CanvasHelper.drawBitmap(canvas, starImg, 346, 217, null);
				  CanvasHelper.drawBitmap(canvas, starImg, 598, 214, null);
				  
				  CanvasHelper.drawBitmap(canvas, chapterTitleImgs[0], 104, 158, null);
				  CanvasHelper.drawBitmap(canvas, chapterTitleImgs[1], 365, 159, null);
				  CanvasHelper.drawBitmap(canvas, chapterTitleImgs[2], 619, 160, null);
				  
				  if(parent.playScene.bestTimes[0]==0) {
					  CanvasHelper.drawBitmap(canvas, lockedLevelImg, 107, 310, null);
				  }
				  if(parent.playScene.bestTimes[1]==0) {
					  CanvasHelper.drawBitmap(canvas, lockedLevelImg, 356, 311, null);
				  }
				  if(parent.playScene.bestTimes[2]==0) {
					  CanvasHelper.drawBitmap(canvas, lockedLevelImg, 608, 308, null);
				  }
				  
				  NumberRenderer.drawNumber(canvas, parent.playScene.hiDigitBitmaps, unlockedCount0, 143, 270, 0, 14, null);
				  CanvasHelper.drawBitmap(canvas, parent.playScene.slashBitmap, 147, 272, null);
				  NumberRenderer.drawNumber(canvas, parent.playScene.loDigitBitmaps, 25, 169, 271, 1, 14, null);
				  
				  NumberRenderer.drawNumber(canvas, parent.playScene.hiDigitBitmaps, unlockedCount1, 392, 271, 0, 14, null);
				  CanvasHelper.drawBitmap(canvas, parent.playScene.slashBitmap, 395, 273, null);
				  NumberRenderer.drawNumber(canvas, parent.playScene.loDigitBitmaps, 25, 418, 272, 1, 14, null);
				  
				  NumberRenderer.drawNumber(canvas, parent.playScene.hiDigitBitmaps, unlockedCount2, 644, 268, 0, 14, null);
				  CanvasHelper.drawBitmap(canvas, parent.playScene.slashBitmap, 648, 270, null);
				  NumberRenderer.drawNumber(canvas, parent.playScene.loDigitBitmaps, 25, 670, 269, 1, 14, null);
		    	break;
		    }
		   
		  // Arrows and ribbon decorations are drawn after the chapter cards, so they appear on top
		  // in every chapter case.
		  CanvasHelper.drawBitmap(canvas, arrowImg, 232, 245, null);
		  CanvasHelper.drawBitmap(canvas, arrowImg, 484, 245, null);
		  CanvasHelper.drawBitmap(canvas, backArrowImg, -50, 387, null);
		  CanvasHelper.drawBitmap(canvas, blueBandImg1, 50, 360, null);
		  CanvasHelper.drawBitmap(canvas, blueBandImg, 220, 340, null);
		  CanvasHelper.drawBitmap(canvas, blueBandImg, 290, 210, null);
		  CanvasHelper.drawBitmap(canvas, blueBandImg, 720, 350, null);
			break;
		case 2:
			CanvasHelper.drawBitmap(canvas, flippedLeafImg, 170, -23, null);
			CanvasHelper.drawBitmap(canvas, selectBoxImg, 80, 104, null);
			
		    canvas.drawBitmap(yellowImg, 640-yellowImg.getWidth()/2, CanvasHelper.scaleY(42), null);
		    canvas.drawBitmap(selectTitleImg, 640-selectTitleImg.getWidth()/2, CanvasHelper.scaleY(50), null);
		    
			// Chooses how much of the level list to draw. On page 0 (first index 0) it skips all
			// entries after the first 15; on page 1 (first index 15) it skips none. With 30
			// levels, page 0 draws 0..14 and page 1 draws 15..29. With 25 levels, page 0 draws
			// 0..14 and page 1 draws 15..24.
			if(firstVisibleIndex>10) {
				tailSkipCount = 0;
			}
			else {
				tailSkipCount = parent.playScene.bestScores[chapterIndex].length-15;
			}

			// The range drawn comes from `bestScores`, while the selection bounds in `onKey` come
			// from `LevelGeometry.shapeIndices`.
			for(int i=firstVisibleIndex;i<parent.playScene.bestScores[chapterIndex].length-tailSkipCount;i++) {
				// A nonzero star value marks the level as unlocked: it gets the open lock, its
				// star row and a normal number. A zero value gets the closed lock and a grey
				// number.
				if(parent.playScene.bestScores[chapterIndex][i]!=0) {
					// Position within the page gives the cell. For example, level index 7 on page
					// 0 is column 7%5 = 2, row 7/5 = 1, so x = 135 + 2*117 = 369 and y = 142 + 85
					// = 227.
					CanvasHelper.drawBitmap(canvas, openLockImg, gridOriginX+(i-firstVisibleIndex)%5*cellWidth, gridOriginY+(i-firstVisibleIndex)/5*cellHeight, null);
					
					for(int j=0;j<5;j++) {
						// Always five star slots: slot j is filled when j is below the level's
						// star value. A value of 3 fills j = 0..2 and leaves 3 and 4 empty. The
						// slots are 19 px apart, starting 15 px left of the cell and 60 px down.
						if(j<=parent.playScene.bestScores[chapterIndex][i]-1) {
							CanvasHelper.drawBitmap(canvas, parent.playScene.starBitmap, 
									gridOriginX-15+(i-firstVisibleIndex)%5*cellWidth+j*19, gridOriginY+60+(i-firstVisibleIndex)/5*cellHeight, null);
						}
						else {
							CanvasHelper.drawBitmap(canvas, parent.playScene.emptyStarBitmap, 
									gridOriginX-15+(i-firstVisibleIndex)%5*cellWidth+j*19, gridOriginY+60+(i-firstVisibleIndex)/5*cellHeight, null);
						}
					}
					
					// Levels are numbered from 1 on screen, so index i shows i+1, offset 33 px
					// right and 18 px down inside the cell.
					NumberRenderer.drawNumber(canvas, parent.playScene.stageNumberImages, i+1, 
							gridOriginX+33+(i-firstVisibleIndex)%5*cellWidth, gridOriginY+18+(i-firstVisibleIndex)/5*cellHeight, 
							2, 14, null);
				}
				else {
					CanvasHelper.drawBitmap(canvas, closedLockImg, gridOriginX+(i-firstVisibleIndex)%5*cellWidth, gridOriginY+(i-firstVisibleIndex)/5*cellHeight, null);
					NumberRenderer.drawNumber(canvas, parent.playScene.hiDigitBitmaps, i+1, 
							gridOriginX+33+(i-firstVisibleIndex)%5*cellWidth, gridOriginY+18+(i-firstVisibleIndex)/5*cellHeight, 
							2, 14, null);
				}
			}
			// The frame uses the same cell formula as the grid, with `selectedIndex` made relative
			// to the page start, so it lines up with the highlighted level.
			CanvasHelper.drawBitmap(canvas, selectFrameImg, gridOriginX+(selectedIndex-firstVisibleIndex)%5*cellWidth, gridOriginY+(selectedIndex-firstVisibleIndex)/5*cellHeight, null);
			
			CanvasHelper.drawBitmap(canvas, confirmBtnImg, 40, 420, null);
			CanvasHelper.drawBitmap(canvas, backBtnImg, 540, 420, null);
			break;
		case helpStateId:
			CanvasHelper.drawBitmap(canvas, helpImg, 0, 0, null);
			break;
		case settingsStateId:
			CanvasHelper.drawBitmap(canvas, menuItemImgs[0],
			ResourceIds.menuPositions[0][0], ResourceIds.menuPositions[0][1], null);
			
			
			// A blank full-screen bitmap drawn with the overlay paint at alpha 100 of 255, so the
			// first menu image drawn just before it still shows through.
			CanvasHelper.drawBitmap(canvas, settingFrameImg, 0, 0, overlayPaint);
			
			CanvasHelper.drawBitmap(canvas, settingOptionImg, 445, 138, null);
			
			CanvasHelper.drawBitmap(canvas, soundOnImg, 506, 261, null);
			CanvasHelper.drawBitmap(canvas, soundOffImg, 654, 261, null);
			CanvasHelper.drawBitmap(canvas, soundImg, 563, 204, null);
			
			// The cursor sits beside the "on" image at x 483 when sound is enabled, and beside the
			// "off" image at x 631 when it is not.
			if(soundEnabled) {
				CanvasHelper.drawBitmap(canvas, settingsCursorImg, 483, 252, null);
			}
			else {
				CanvasHelper.drawBitmap(canvas, settingsCursorImg, 631, 252, null);
			}
			CanvasHelper.drawBitmap(canvas, backBtnImg, 530, 350, null);
			
			break;
		}
	}

	/**
	 * Loads every bitmap used by states 0, 1 and 2; help and settings bitmaps are loaded on demand
	 * instead. The menu image count follows the length of `ResourceIds.menuIds`.
	 */
	public void loadImages() {
		menuItemImgs = new Bitmap[ResourceIds.menuIds.length];
		for(int i=0;i<menuItemImgs.length;i++)
			menuItemImgs[i] = BitmapLoader.load(context, ResourceIds.menuIds[i]);
		
		darkCircleImg = BitmapLoader.load(context, R.drawable.daheiquan);
		smallCircleImg = BitmapLoader.load(context, R.drawable.xiaoheiquan);
		
		chapterImgs = new Bitmap[2];
		chapterImgs[1] = BitmapLoader.load(context, R.drawable.congmingbai);
		chapterImgs[0] = BitmapLoader.load(context, R.drawable.xuanzhehuangyemian);
		yellowImg = BitmapLoader.load(context, R.drawable.huang);
		selectTitleImg = BitmapLoader.load(context, R.drawable.xuanzhe);
		
		arrowImg = BitmapLoader.load(context, R.drawable.jiantou);
		backArrowImg = BitmapLoader.load(context, R.drawable.ffanhui);
		leafImg = BitmapLoader.load(context, R.drawable.banye);
		Matrix matrix = new Matrix();
		matrix.postRotate(180);
		// Makes the second leaf by rotating the loaded leaf 180 degrees into a new filtered
		// bitmap; the original is kept for the chapter screen.
		flippedLeafImg = Bitmap.createBitmap(leafImg,0,0,leafImg.getWidth(),leafImg.getHeight(), matrix, true);
		starImg = BitmapLoader.load(context, R.drawable.chengchengdu);
		
		chapterTitleImgs = new Bitmap[ResourceIds.titleIds.length];
		chapterTitleAltImgs = new Bitmap[ResourceIds.titleAltIds.length];
		// The loop bound comes from `titleIds` and the same index fills both arrays, so
		// `titleAltIds` must be at least as long as `titleIds`.
		for(int i=0;i<chapterTitleImgs.length;i++) {
			chapterTitleImgs[i] = BitmapLoader.load(context, ResourceIds.titleIds[i]);
			chapterTitleAltImgs[i] = BitmapLoader.load(context, ResourceIds.titleAltIds[i]);
		}
		
		lockedLevelImg = BitmapLoader.load(context, R.drawable.meikaiqi);
		openLockImg = BitmapLoader.load(context, R.drawable.kaisuo);
		closedLockImg = BitmapLoader.load(context, R.drawable.meikaisuo);
		
		selectFrameImg = BitmapLoader.load(context, R.drawable.xuankuang);
		selectBoxImg = BitmapLoader.load(context, R.drawable.xuanguan);
		
		blueBandImg1 = BitmapLoader.load(context, R.drawable.lanjiaodai1);
		blueBandImg = BitmapLoader.load(context, R.drawable.lanjiaodai);
		
		confirmBtnImg = BitmapLoader.load(context, R.drawable.anqueren);
		backBtnImg = BitmapLoader.load(context, R.drawable.anfanhui);
	}
	
	public void loadHelpImage() {
		helpImg = BitmapLoader.load(context, R.drawable.help_large);
	}
	
	/**
	 * The null check and reset make a second call a no-op, so it may run even if the help page
	 * never loaded the image.
	 */
	public void recycleHelpImage() {
		if(helpImg!=null) {
			helpImg.recycle();
			helpImg = null;
		}
	}
	
	/**
	 * Drops the overlay paint and recycles each settings bitmap that is present, nulling each
	 * field so a repeated call skips it. A garbage collection is then requested to reclaim the
	 * memory.
	 */
	public void releaseSettingsImages() {
		Log.i("test", "BLACK_BACK_PAINT");
		overlayPaint = null;
		Log.i("test", "shezhikuangImg");
		if(settingFrameImg!=null) {
			settingFrameImg.recycle();
			settingFrameImg = null;
		}
		Log.i("test", "shengYinImg");
		if(soundImg!=null) {
			soundImg.recycle();
			soundImg = null;
		}
		Log.i("test", "kaiImg");
		if(soundOnImg!=null) {
			soundOnImg.recycle();
			soundOnImg = null;
		}
		Log.i("test", "guanImg");
		if(soundOffImg!=null) {
			soundOffImg.recycle();
			soundOffImg = null;
		}
		Log.i("test", "shezhixuanImg");
		if(settingsCursorImg!=null) {
			settingsCursorImg.recycle();
			settingsCursorImg = null;
		}
		Log.i("test", "shezhikuangImg");
		if(settingOptionImg!=null) {
			settingOptionImg.recycle();
			settingOptionImg = null;
		}
		
		System.gc();
	}
	public void loadSettingsImages() {
		// The paint's alpha of 100 is what makes the overlay bitmap below partly transparent when
		// `draw` passes this paint in.
		overlayPaint = new Paint();
		overlayPaint.setAlpha(100);
		settingFrameImg = Bitmap.createBitmap(1280, 720, Bitmap.Config.RGB_565);
		soundImg = BitmapLoader.load(context, R.drawable.shengyin);
		soundOnImg = BitmapLoader.load(context, R.drawable.kai);
		soundOffImg = BitmapLoader.load(context, R.drawable.guan);
		settingsCursorImg = BitmapLoader.load(context, R.drawable.shezhixuan);
		settingOptionImg = BitmapLoader.load(context, R.drawable.shezhikuang);
	}
	
	/**
	 * Recycles and nulls the main-menu and chapter-screen bitmaps listed here. Each is
	 * null-checked first, so calling it twice is safe for these fields. The arrays themselves stay
	 * allocated with null entries.
	 */
	public void releaseImages() {
		for(int i=0;i<menuItemImgs.length;i++) {
			if(menuItemImgs[i]!=null) {
				menuItemImgs[i].recycle();
				menuItemImgs[i] = null;
			}
		}
		
		if(darkCircleImg!=null) {
			darkCircleImg.recycle();;
			darkCircleImg = null;
		}
		if(smallCircleImg!=null) {
			smallCircleImg.recycle();
			smallCircleImg = null;
		}
		
		for(int i=0;i<chapterImgs.length;i++) {
			if(chapterImgs[i]!=null) {
				chapterImgs[i].recycle();
				chapterImgs[i] = null;
			}
		}
		
		if(yellowImg!=null) {
			yellowImg.recycle();
			yellowImg = null;
		}
		if(selectTitleImg!=null) {
			selectTitleImg.recycle();
			selectTitleImg = null;
		}
		
		if(arrowImg!=null) {
			arrowImg.recycle();
			arrowImg = null;
		}
		
		if(backArrowImg!=null) {
			backArrowImg.recycle();
			backArrowImg = null;
		}
		
		if(leafImg!=null) {
			leafImg.recycle();
			leafImg = null;
		}
		
		if(starImg!=null) {
			starImg.recycle();
			starImg = null;
		}
		
		for(int i=0;i<chapterTitleImgs.length;i++) {
			if(chapterTitleImgs[i]!=null) {
				chapterTitleImgs[i].recycle();
				chapterTitleImgs[i] = null;
			}
		}
		
		if(lockedLevelImg!=null) {
			lockedLevelImg.recycle();
			lockedLevelImg = null;
		}
		
		if(blueBandImg1!=null) {
			blueBandImg1.recycle();
			blueBandImg1 = null;
		}
		if(blueBandImg!=null) {
			blueBandImg.recycle();
			blueBandImg = null;
		}
	}

	public void update() {
		
		switch(state) {
		case 1://chapter selection
			break;
			
		case 2://level selection
			break;
		}
	}
	
	/**
	 * Rebuilds the three counters from scratch, counting every level with a nonzero star value in
	 * the first three rows of `bestScores`; rows past index 2 match no case and are ignored.
	 */
	public void countUnlockedLevels() {
		unlockedCount0 = 0;
		unlockedCount1 = 0;
		unlockedCount2 = 0;
		
		for(int i=0;i<parent.playScene.bestScores.length;i++) {
			for(int j=0;j<parent.playScene.bestScores[i].length;j++) {
				// A single star or more counts the level as unlocked. For example, a row of
				// {3,1,0,0} adds 2 to that chapter's count.
				if(parent.playScene.bestScores[i][j]!=0) {
					switch(i) {
					case 0:
						unlockedCount0++;
						break;
					case 1:
						unlockedCount1++;
						break;
					case 2:
						unlockedCount2++;
						break;
					}
				}
			}
		}
	}
}
