/*
 * Plays level 1 with the standard cut, leaves through the result page's third button, then
 * restarts the host within the same test. The restart checks that best scores and times come back
 * from the saved file.
 */
package com.Selsarix.game.tuya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import java.io.File;
import java.util.Arrays;
import org.junit.Test;

public class ProgressTest extends GameHost {
	@Test
	public void aBetterResultIsSavedAndLoadedAtTheNextStart() throws InterruptedException {
		playLevel(0);
		GameScreen play = view.playScene;
		// Without a save file the game starts from the geometry tables.
		assertSame(LevelGeometry.segmentCounts, play.bestScores);
		cutDownTheMiddle();
		assertEquals(4, play.bestScores[0][0]);
		assertTrue(new File(activity.getFilesDir(), "tuya").isFile());

		waitFor("the result page", () -> play.resultShown);
		press(KeyEvent.KEYCODE_DPAD_RIGHT);
		press(KeyEvent.KEYCODE_ENTER);
		assertEquals(2, GameView.state);
		press(KeyEvent.KEYCODE_ENTER);
		assertEquals(2, view.menuScene.state);
		assertEquals(1, play.bestTimes[0]);

		stopGame();
		// startGame zeroes the geometry tables again, so the 4 read afterwards is not left over
		// from them.
		startGame();
		waitForState(2);
		assertNotSame(LevelGeometry.segmentCounts, view.playScene.bestScores);
		assertEquals(4, view.playScene.bestScores[0][0]);
		assertEquals(0, view.playScene.bestScores[0][1]);
		assertEquals(Arrays.toString(new int[] {1, 0, 0}), Arrays.toString(view.playScene.bestTimes));
	}
}
