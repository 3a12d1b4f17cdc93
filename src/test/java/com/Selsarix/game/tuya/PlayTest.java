/*
 * Plays levels through the keys and checks the cutting rules, piece selection, undo, rating, and
 * the pause and result menus. The level helper opens a grid index and checks that the game is in
 * play state 6. The tests then steer the line's cursor with the arrows, fix its start and end with
 * Enter, and read the level's pieces, turns and stars.
 */
package com.Selsarix.game.tuya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import org.junit.Test;

public class PlayTest extends GameHost {
	private GameScreen play;

	private Level level(int index) {
		Level level = playLevel(index);
		play = view.playScene;
		assertEquals(6, GameView.state);
		return level;
	}

	private float percent(Level level, int piece) {
		return ((ProgressRing) level.lines.elementAt(piece)).percent;
	}

	@Test
	public void aLineFromOutsideToOutsideCutsTheShape() {
		Level level = level(2);
		assertEquals(1, level.lines.size());
		// Level index 2 starts as one piece with two turns left, since turnCount is still 0.
		assertEquals(2, level.maxSteps - level.turnCount);
		assertEquals(3, level.requiredLines);
		assertEquals(2, level.subIndex);
		Shooter line = level.physics;
		press(KeyEvent.KEYCODE_DPAD_UP, 7);
		assertEquals(115, line.cursor.y);
		// Enter above the shape fixes the start ball and puts the shooter in state 1, where the
		// arrows move the end ball.
		press(KeyEvent.KEYCODE_ENTER);
		assertEquals(1, line.state);
		press(KeyEvent.KEYCODE_DPAD_DOWN, 43);
		assertEquals(330, line.endBall.y);
		assertEquals(115, line.startBall.y);
		// The line runs from above the shape to below it, so it splits the shape into two pieces,
		// spends a turn and returns the cursor to its start at 150.
		press(KeyEvent.KEYCODE_ENTER);
		assertEquals(2, level.lines.size());
		assertEquals(1, level.turnCount);
		assertEquals(play.modePlay, play.stateMode);
		assertEquals(0, line.state);
		assertEquals(150, line.cursor.y);
	}

	@Test
	public void enterInsideOrALineThatMissesOnlyMakesTheBallGlow() {
		Level level = level(0);
		Shooter line = level.physics;
		// The cursor starts at 150, inside the rectangle, so Enter lights the end ball but starts
		// no line.
		keyDown(KeyEvent.KEYCODE_ENTER);
		assertTrue(line.endBall.glowing);
		keyUp(KeyEvent.KEYCODE_ENTER);
		assertEquals(0, line.state);
		press(KeyEvent.KEYCODE_DPAD_UP, 7);
		press(KeyEvent.KEYCODE_ENTER);
		// Moving right from a start above the shape keeps the end at 115, above the top edge, so
		// the line crosses nothing and the shooter stays in state 1.
		press(KeyEvent.KEYCODE_DPAD_RIGHT, 20);
		keyDown(KeyEvent.KEYCODE_ENTER);
		assertTrue(line.endBall.glowing);
		keyUp(KeyEvent.KEYCODE_ENTER);
		assertEquals(1, line.state);
		assertEquals(1, level.lines.size());
	}

	@Test
	public void piecesCanBeShownAloneAndCutsUndone() {
		Level level = level(2);
		cutDownTheMiddle();
		// Key 4 turns piece selection on and off. With two pieces, keys 2 and 3 move the selection
		// between indexes 1 and 0.
		press(KeyEvent.KEYCODE_4);
		assertTrue(level.isSelecting);
		press(KeyEvent.KEYCODE_2, 2);
		assertEquals(1, level.selectedIndex);
		press(KeyEvent.KEYCODE_3, 2);
		assertEquals(0, level.selectedIndex);
		press(KeyEvent.KEYCODE_4);
		assertFalse(level.isSelecting);

		press(KeyEvent.KEYCODE_DPAD_UP, 7);
		press(KeyEvent.KEYCODE_ENTER);
		// With a line started, Back drops only that line. The second Back undoes the cut and its
		// turn, and the third finds only the first entry, which undo keeps.
		press(KeyEvent.KEYCODE_BACK);
		assertEquals(0, level.physics.state);
		assertEquals(2, level.lines.size());
		press(KeyEvent.KEYCODE_BACK);
		assertEquals(1, level.lines.size());
		assertEquals(0, level.turnCount);
		press(KeyEvent.KEYCODE_BACK);
		assertEquals(1, level.lines.size());
	}

	@Test
	public void theLastCutRatesTheLevelAndRetryPlaysItAgain() {
		Level level = level(0);
		cutDownTheMiddle();
		assertEquals(play.modeResult, play.stateMode);
		assertEquals(2, level.lines.size());
		// The middle cut leaves 60.6 and 39.4 percent. The smallest piece, 39.4, falls in the band
		// from 35, which gives four stars.
		assertEquals(60.6f, percent(level, 0), 0.001);
		assertEquals(39.4f, percent(level, 1), 0.001);
		assertTrue(((ProgressRing) level.lines.elementAt(1)).showPercent);
		assertEquals(0, level.failed);
		assertEquals(4, level.starNum);
		// Effect 3 is the sound of a passed level and effect 4 the sound of a failed one, as the
		// next test shows.
		assertTrue(view.soundPlayer.effectPlayers[3].isPlaying());
		assertFalse(view.soundPlayer.effectPlayers[4].isPlaying());

		waitFor("the result page", () -> play.resultShown);
		// When the result page is up, its animation stands at frame 24 and the focus starts on
		// button 1.
		assertEquals(24, play.animationFrame);
		assertEquals(1, play.buttonIndex);
		// The buttons wrap: two rights go 1, 2, 0, one left goes from 0 to 2, and two more lefts
		// land on 0, which retries the level.
		press(KeyEvent.KEYCODE_DPAD_RIGHT, 2);
		assertEquals(0, play.buttonIndex);
		press(KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(2, play.buttonIndex);
		press(KeyEvent.KEYCODE_DPAD_LEFT, 2);
		press(KeyEvent.KEYCODE_ENTER);
		assertEquals(play.modePlay, play.stateMode);
		assertEquals(0, level.subIndex);
		assertEquals(1, level.lines.size());
		assertEquals(0, level.turnCount);
	}

	@Test
	public void aWrongPieceCountFailsAndNextStartsTheNextLevel() {
		// Level 10's outline has a step: this line crosses the step, leaves it and cuts the base.
		Level level = level(9);
		press(KeyEvent.KEYCODE_DPAD_LEFT);
		press(KeyEvent.KEYCODE_ENTER);
		press(KeyEvent.KEYCODE_DPAD_RIGHT, 42);
		press(KeyEvent.KEYCODE_DPAD_DOWN, 25);
		press(KeyEvent.KEYCODE_ENTER);
		// Three pieces fail this level, so it gets no stars and the failure sound plays.
		assertEquals(play.modeResult, play.stateMode);
		assertEquals(3, level.lines.size());
		assertEquals(1, level.failed);
		assertEquals(0, level.starNum);
		assertTrue(view.soundPlayer.effectPlayers[4].isPlaying());
		assertFalse(view.soundPlayer.effectPlayers[3].isPlaying());
		waitFor("the result page", () -> play.resultShown);
		// Enter on the default button 1 starts the next level, index 10.
		press(KeyEvent.KEYCODE_ENTER);
		assertEquals(play.modePlay, play.stateMode);
		assertEquals(10, level.subIndex);
	}

	@Test
	public void thePauseMenuRestartsSkipsLeavesOrContinues() {
		Level level = level(0);
		// Menu opens the pause menu with the cursor on 0. Up wraps it to 3, which continues play.
		press(KeyEvent.KEYCODE_MENU);
		assertEquals(play.modePause, play.stateMode);
		press(KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(3, play.menuCursor);
		press(KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(0, play.menuCursor);
		press(KeyEvent.KEYCODE_DPAD_UP);
		press(KeyEvent.KEYCODE_ENTER);
		assertEquals(play.modePlay, play.stateMode);

		press(KeyEvent.KEYCODE_DPAD_UP, 2);
		assertEquals(140, level.physics.cursor.y);
		// The pause cursor keeps its place between openings. From 3, down gives 0, which restarts
		// the level, resets the cursor to 150 and redraws the shape.
		press(KeyEvent.KEYCODE_MENU);
		press(KeyEvent.KEYCODE_DPAD_DOWN);
		press(KeyEvent.KEYCODE_ENTER);
		assertEquals(play.modePlay, play.stateMode);
		assertEquals(150, level.physics.cursor.y);
		assertEquals(0, level.subIndex);
		waitFor("the shape drawn", () -> !level.animating);

		// From 0, down gives 1, which skips to level index 1. Next time, down from 1 gives 2,
		// which leaves for the main menu.
		press(KeyEvent.KEYCODE_MENU);
		press(KeyEvent.KEYCODE_DPAD_DOWN);
		press(KeyEvent.KEYCODE_ENTER);
		assertEquals(1, level.subIndex);
		waitFor("the shape drawn", () -> !level.animating);

		press(KeyEvent.KEYCODE_MENU);
		press(KeyEvent.KEYCODE_DPAD_DOWN);
		press(KeyEvent.KEYCODE_ENTER);
		assertEquals(2, GameView.state);
		assertEquals(0, view.menuScene.state);
	}
}
