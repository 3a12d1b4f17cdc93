/*
 * Each test in a subclass gets a new TuYaActivity whose view draws into a 1280x720 bitmap through
 * a proxied SurfaceHolder. The proxy counts each posted frame and, when asked, copies one frame
 * into a BufferedImage. The wait helpers poll that counter, so a test moves forward by frames
 * rather than by time. Key helpers call the activity's key handlers directly and then wait some
 * frames before the test asserts. playLevel and cutDownTheMiddle chain those presses into the menu
 * route and the standard cut that the play tests share.
 */
package com.Selsarix.game.tuya;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Runs TuYaActivity in Robolectric and plays the host's part: a 1280x720 surface and the keys. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public abstract class GameHost {
	protected TuYaActivity activity;
	protected GameView view;
	/**
	 * Every lockCanvas wraps this same bitmap in a new Canvas, so all frames are drawn into it.
	 */
	private final Bitmap screen = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
	private final AtomicInteger frames = new AtomicInteger();
	/**
	 * Set by snapshot and cleared by the proxy after one capture. It is volatile because the test
	 * thread writes it while the drawing thread reads it.
	 */
	private volatile boolean snapshotWanted;
	private volatile BufferedImage snapshot;

	@Before
	public void startGame() {
		// Without a save file the game plays on these shared tables, so each test starts them empty.
		for (int[] chapter : LevelGeometry.segmentCounts) Arrays.fill(chapter, 0);
		Arrays.fill(LevelGeometry.pointCounts, 0);
		// Gives every data source media info with a 3000 ms duration and no preparation delay,
		// which the shadow player needs before it can play.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		activity = Robolectric.buildActivity(TuYaActivity.class).setup().get();
		view = activity.gameView;
		view.holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
				new Class<?>[] {SurfaceHolder.class}, (proxy, method, args) -> {
					if (method.getName().equals("lockCanvas")) return new Canvas(screen);
					if (method.getName().equals("unlockCanvasAndPost")) {
						if (snapshotWanted) {
							// Read back through PNG: Robolectric's bitmaps keep drawn pixels apart from getPixel.
							ByteArrayOutputStream png = new ByteArrayOutputStream();
							screen.compress(Bitmap.CompressFormat.PNG, 100, png);
							snapshot = ImageIO.read(new ByteArrayInputStream(png.toByteArray()));
							snapshotWanted = false;
						}
						// The frame is counted after the capture, so a waiter that sees the new
						// count also sees the snapshot.
						frames.incrementAndGet();
					}
					return null;
				});
		view.surfaceCreated(view.holder);
	}

	@After
	public void stopGame() throws InterruptedException {
		view.running = false;
		// Gives the loop thread time to see running turn false before the next test builds a new
		// activity.
		Thread.sleep(200);
	}

	protected void waitFrames(int count) {
		// With 40 frames drawn and count 2, it returns once the 42nd frame is posted. If the loop
		// stops posting, the test fails after 10 seconds.
		int target = frames.get() + count;
		long end = System.nanoTime() + 10_000_000_000L;
		while (frames.get() < target) {
			assertTrue("the loop stopped drawing", System.nanoTime() < end);
			Thread.yield();
		}
	}

	protected void waitFor(String what, BooleanSupplier condition) {
		long end = System.nanoTime() + 15_000_000_000L;
		while (!condition.getAsBoolean()) {
			assertTrue("never " + what, System.nanoTime() < end);
			waitFrames(1);
		}
	}

	protected void waitForState(int state) {
		waitFor("state " + state, () -> GameView.state == state);
	}

	/** A whole frame drawn after the call. */
	protected BufferedImage snapshot() {
		// The first wait lets a frame finish after the caller's changes. The capture happens at
		// the next post, and it is set before the count rises, so it is ready when the two frames
		// have passed.
		waitFrames(1);
		snapshotWanted = true;
		waitFrames(2);
		return snapshot;
	}

	protected void keyDown(int keyCode) {
		activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		waitFrames(2);
	}

	protected void keyUp(int keyCode) {
		activity.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		waitFrames(1);
	}

	protected void press(int keyCode, int times) {
		for (int i = 0; i < times; i++) {
			keyDown(keyCode);
			keyUp(keyCode);
		}
	}

	protected void press(int keyCode) {
		press(keyCode, 1);
	}

	/** From the main menu, Play, then the level at this grid index, once its shape is drawn. */
	protected Level playLevel(int index) {
		// Starts from main-menu state 2. The index counts right presses from the grid's first
		// cell, so 9 opens level 10.
		waitForState(2);
		press(KeyEvent.KEYCODE_ENTER);
		press(KeyEvent.KEYCODE_DPAD_RIGHT, index);
		press(KeyEvent.KEYCODE_ENTER);
		Level level = view.playScene.level;
		waitFor("the shape drawn", () -> !level.animating);
		return level;
	}

	/** The worked example's cut: from 400,115 above the rectangle down to 400,330 below it. */
	protected void cutDownTheMiddle() {
		// The cursor moves 5 per press: 7 ups take it from its start at 150 to 115, and 43 downs
		// take the line's end from 115 to 330.
		press(KeyEvent.KEYCODE_DPAD_UP, 7);
		press(KeyEvent.KEYCODE_ENTER);
		press(KeyEvent.KEYCODE_DPAD_DOWN, 43);
		press(KeyEvent.KEYCODE_ENTER);
	}
}
