/*
 * Shows two logos on a black screen while the game loads in the background. The first logo stays
 * for at least 2000 ms, measured by update, and then the partner logo shows while loaderThread
 * runs gameView.initScenes once. When loaded turns true, update sets GameView.state to 2, so
 * update must be called repeatedly.
 */
package com.Selsarix.game.tuya;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

public class SplashScreen implements Runnable {
    public GameView gameView;

    public Bitmap logoBitmap, partnerLogoBitmap;

    public final int logoPhase = 0;
    public final int partnerLogoPhase = 1;
    public int phase = logoPhase;
    public int splashCount;

    public long startTime, phaseStart;

    public Thread loaderThread;
    /**
     * Written by loaderThread and read by update on the caller's thread, so it is volatile to make
     * the write visible.
     */
    public volatile boolean loaded;

    public SplashScreen(GameView view) {
        gameView = view;
        // Created here but started from update; a Thread can start only once, and update leaves
        // logoPhase in the same step that starts it.
        loaderThread = new Thread(this); // loads init
        loadBitmaps();
        resetCount();
        phase = logoPhase;
        phaseStart = System.currentTimeMillis();
    }

    public void loadBitmaps() {
        logoBitmap = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.llogo);
        partnerLogoBitmap = BitmapFactory.decodeResource(gameView.getResources(), R.drawable.leshi1);
    }

    public void draw(Canvas canvas) {
        canvas.drawColor(Color.BLACK); // blank screen
        switch (phase) {
            case logoPhase:
                // Both logos are centred on 640, 360, the middle of a 1280×720 frame.
                canvas.drawBitmap(logoBitmap, 640 - logoBitmap.getWidth() / 2, 360 - logoBitmap.getHeight() / 2, null);
                break;
            case partnerLogoPhase:
                canvas.drawBitmap(partnerLogoBitmap, 640 - partnerLogoBitmap.getWidth() / 2, 360 - partnerLogoBitmap.getHeight() / 2, null);
                break;
            default:
                break;
        }
    }

    public void resetCount() {
        splashCount = 3;
    }

    public void update() {
        switch (phase) {
            case logoPhase:
                startTime = System.currentTimeMillis();
                // show the first logo for two seconds, then start loading
                if ((startTime - phaseStart) >= 2000) {
                    showPartnerLogo();
                    running = true;
                    loaderThread.start();

                    phaseStart = System.currentTimeMillis();
                }
                break;
            case partnerLogoPhase:
                if (loaded)
                    GameView.state = 2;
                break;
            default:
                break;
        }
    }

    public void showPartnerLogo() {
        // loaded is cleared before the phase switch, so the partner phase waits for this load to
        // finish.
        loaded = false;
        phase = partnerLogoPhase;
    }

    /**
     * Set to true before loaderThread.start, which makes the write visible to the new thread.
     */
    public boolean running = false;

    @Override
    public void run() {

        // The body clears running itself, so initScenes runs once per start.
        while (running)
        {
            gameView.initScenes();
            loaded = true;
            running = false; // runs only once
        }
    }
}
