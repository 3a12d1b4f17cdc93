/*
 * Checks the main menu through key presses: focus movement and its sound, the help and settings
 * pages, and the exit entry. Each test first waits for main-menu state 2 and stores the menu scene
 * in the menu field, which later assertions read.
 */
package com.Selsarix.game.tuya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.view.KeyEvent;
import org.junit.Test;

public class MenuTest extends GameHost {
	private MenuScreen menu;

	private MenuScreen menu() {
		waitForState(2);
		return menu = view.menuScene;
	}

	@Test
	public void upAndDownMoveTheFocusRoundWithTheMoveSound() {
		int[][] items = menu().menuPositions;
		MediaPlayer moveSound = view.soundPlayer.effectPlayers[menu.moveSoundId];
		assertFalse(moveSound.isPlaying());
		// Up from the first entry wraps to the fourth, and down from there wraps back to the
		// first.
		press(KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(items[3][1], menu.focusY);
		assertTrue(moveSound.isPlaying());
		press(KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(items[0][1], menu.focusY);
		press(KeyEvent.KEYCODE_DPAD_DOWN, 2);
		assertEquals(items[2][1], menu.focusY);
	}

	@Test
	public void helpOpensTheHelpImageAndBackFreesIt() {
		menu();
		// The second entry opens help. Backing out must clear the image as well as the state.
		press(KeyEvent.KEYCODE_DPAD_DOWN);
		press(KeyEvent.KEYCODE_ENTER);
		assertEquals(menu.helpStateId, menu.state);
		assertNotNull(menu.helpImg);
		press(KeyEvent.KEYCODE_BACK);
		assertEquals(0, menu.state);
		assertNull(menu.helpImg);
	}

	@Test
	public void settingsTurnTheSoundOffAndOn() {
		menu();
		MediaPlayer music = view.soundPlayer.bgmPlayer;
		MediaPlayer moveSound = view.soundPlayer.effectPlayers[menu.moveSoundId];
		press(KeyEvent.KEYCODE_DPAD_DOWN, 2);
		press(KeyEvent.KEYCODE_ENTER);
		assertEquals(menu.settingsStateId, menu.state);
		press(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertFalse(menu.soundEnabled);
		assertFalse(music.isPlaying());
		press(KeyEvent.KEYCODE_BACK);
		assertEquals(0, menu.state);

		// Stopping the effect first means that any later isPlaying can only come from a new play
		// while muted.
		moveSound.stop();
		press(KeyEvent.KEYCODE_DPAD_UP);
		press(KeyEvent.KEYCODE_DPAD_DOWN);
		assertFalse("muted", moveSound.isPlaying());

		// After up and down the focus is back on settings, so Enter reopens it and left turns the
		// sound back on.
		press(KeyEvent.KEYCODE_ENTER);
		press(KeyEvent.KEYCODE_DPAD_LEFT);
		assertTrue(menu.soundEnabled);
		assertTrue(music.isPlaying());
		assertTrue(moveSound.isPlaying());
	}

	@Test
	public void exitEndsTheProcessWithStatusZero() {
		menu();
		Integer[] status = new Integer[1];
		// Grants every permission but turns System.exit into a recorded code plus an exception, so
		// the exit entry cannot end the test run.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission permission) {
			}

			@Override
			public void checkExit(int code) {
				status[0] = code;
				throw new SecurityException("exit " + code);
			}
		});
		try {
			press(KeyEvent.KEYCODE_DPAD_UP);
			press(KeyEvent.KEYCODE_ENTER);
			waitFor("an exit", () -> status[0] != null);
		} finally {
			// Removed in finally so later tests run without it, even when the wait fails.
			System.setSecurityManager(null);
		}
		assertEquals(0, (int) status[0]);
	}
}
