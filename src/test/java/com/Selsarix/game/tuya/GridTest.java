/*
 * Drives the level grid both by keys and by pixels. The first test walks the selection frame over
 * a 30-level chapter shown 15 to a page in rows of five, and checks the page scroll. The other
 * tests set state directly, take a snapshot and check colours at cell positions.
 */
package com.Selsarix.game.tuya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class GridTest extends GameHost {
	@Test
	public void theFrameMovesOverThirtyLevelsOnTwoPages() {
		waitForState(2);
		MenuScreen menu = view.menuScene;
		press(KeyEvent.KEYCODE_ENTER);
		assertEquals(2, menu.state);
		assertEquals(0, view.playScene.worldIndex);
		// At the first cell, left and up both leave the selection at 0.
		press(KeyEvent.KEYCODE_DPAD_LEFT);
		press(KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(0, menu.selectedIndex);
		press(KeyEvent.KEYCODE_DPAD_RIGHT, 14);
		assertEquals(0, menu.firstVisibleIndex);
		// Index 14 is the last cell of the first page, so the fifteenth right press scrolls the
		// page to start at 15.
		press(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(15, menu.firstVisibleIndex);
		// Downs move by a row of five: 15 to 20 to 25. The third would pass 29, so the selection
		// stops on the last level.
		press(KeyEvent.KEYCODE_DPAD_DOWN, 3);
		assertEquals(29, menu.selectedIndex);
		press(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(29, menu.selectedIndex);
		// Ups from 29 go to 24, 19 and 14, and leaving the second page scrolls the view back to 0.
		press(KeyEvent.KEYCODE_DPAD_UP, 3);
		assertEquals(14, menu.selectedIndex);
		assertEquals(0, menu.firstVisibleIndex);
		press(KeyEvent.KEYCODE_BACK);
		assertEquals(0, menu.state);
	}

	@Test
	public void aLevelWithStarsShowsTheOpenLockItsStarsAndItsNumber() {
		waitForState(2);
		view.playScene.bestScores[0][5] = 3;
		press(KeyEvent.KEYCODE_ENTER);
		BufferedImage grid = snapshot();
		// Level 6 is the first cell of the second row, level 7 the one beside it.
		assertEquals(0xFFF5E6B0, grid.getRGB(225, 350));
		assertEquals(0xFF2B2B2B, grid.getRGB(412, 350));
		for (int star = 0; star < 5; star++) {
			// Star 0 sits at x 206, and star 1 at 236: (120 + 19) * 1.6 gives 222, plus 14.
			int x = (int) ((120 + star * 19) * 1.6f) + 14;
			assertEquals("star " + star, star < 3 ? 0xFFFFC107 : 0xFF757575, grid.getRGB(x, 444));
		}
		assertTrue("blue 6", shows(grid, 249, 367, 0xFF1E5AC8));
		assertTrue("grey 7", shows(grid, 436, 367, 0xFFA0A0A0));
	}

	@Test
	public void aTwentyFiveLevelChapterShowsFifteenLevelsOnItsFirstPage() {
		waitForState(2);
		press(KeyEvent.KEYCODE_ENTER);
		view.menuScene.chapterIndex = 1;
		// Level 13 is the third cell of the third row.
		assertEquals(0xFF2B2B2B, snapshot().getRGB(599, 486));
	}

	private static boolean shows(BufferedImage screen, int left, int top, int colour) {
		for (int x = left; x < left + 24; x++)
			for (int y = top; y < top + 32; y++)
				if (screen.getRGB(x, y) == colour) return true;
		return false;
	}
}
