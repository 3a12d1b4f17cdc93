package com.Selsarix.game.tuya;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;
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
	protected final Bitmap screen = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
	protected final AtomicInteger frames = new AtomicInteger();

	@Before
	public void startGame() {
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		activity = Robolectric.buildActivity(TuYaActivity.class).setup().get();
		view = activity.gameView;
		view.holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
				new Class<?>[] {SurfaceHolder.class}, (proxy, method, args) -> {
					if (method.getName().equals("lockCanvas")) return new Canvas(screen);
					if (method.getName().equals("unlockCanvasAndPost")) frames.incrementAndGet();
					return null;
				});
		view.surfaceCreated(view.holder);
	}

	@After
	public void stopGame() throws InterruptedException {
		view.running = false;
		Thread.sleep(200);
	}

	protected void waitFrames(int count) {
		int target = frames.get() + count;
		long end = System.nanoTime() + 10_000_000_000L;
		while (frames.get() < target) {
			assertTrue("the loop stopped drawing", System.nanoTime() < end);
			Thread.yield();
		}
	}

	protected void waitForState(int state) {
		long end = System.nanoTime() + 15_000_000_000L;
		while (GameView.state != state) {
			assertTrue("state " + GameView.state + " never became " + state, System.nanoTime() < end);
			waitFrames(1);
		}
	}

	protected void press(int keyCode, int times) {
		for (int i = 0; i < times; i++) {
			activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
			waitFrames(2);
			activity.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
			waitFrames(1);
		}
	}

	protected void press(int keyCode) {
		press(keyCode, 1);
	}
}
