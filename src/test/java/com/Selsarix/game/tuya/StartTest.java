/*
 * The game opens in state 1 on the title logo phase. By menu state 2 the partner logo phase has
 * come, the menu is on its first state and looping music is playing.
 */
package com.Selsarix.game.tuya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends GameHost {
	@Test
	public void splashLeadsToTheMainMenuWithMusic() {
		assertEquals(1, GameView.state);
		waitFrames(5);
		assertEquals(view.titleScene.logoPhase, view.titleScene.phase);
		waitForState(2);
		assertEquals(view.titleScene.partnerLogoPhase, view.titleScene.phase);
		assertEquals(0, view.menuScene.state);
		assertTrue(view.soundPlayer.bgmPlayer.isPlaying());
		assertTrue(view.soundPlayer.bgmPlayer.isLooping());
	}
}
