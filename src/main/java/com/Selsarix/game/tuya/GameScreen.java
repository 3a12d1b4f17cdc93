/*
 * Runs the in-level screen as a small state machine over stateMode, whose modes are play, result,
 * transition and pause. onKey and onConfirm turn key presses into Level and Shooter actions and
 * into mode changes. update advances physics in play and the result-page timers. draw paints the
 * board and counters on every frame, then overlays the pause menu or the staged result panel. The
 * timers frameCounter, animationFrame, animationDone and resultShown are shared by update,
 * drawResult and onKey, and are cleared together whenever play restarts, while a finished level
 * can raise bestScores and save through saveManager.
 */
package com.Selsarix.game.tuya;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;
import android.view.KeyEvent;

public class GameScreen {
    // 资源引用
    public Context context;
    public GameView gameView;

    public int maxLives = 3;
    public GameStateStore saveManager;
    /**
     * Rows are worlds and columns are shapes, indexed [worldIndex][level.subIndex]; onConfirm
     * writes an entry only when the new starNum beats it. The constructor does not fill it, so it
     * has to be set, for example by loadProgress, before a level can end.
     */
    public int[][] bestScores; // 各关卡最高星数
    /**
     * Assigned in the loadProgress fallback; nothing else in this class reads it.
     */
    public int[] bestTimes;

    // 游戏状态
    public final int modePlay = 0;
    public final int modeResult = 1;
    public final int modeTransition = 2;
    public final int modePause = 3;
    public int selectedMode = modePause;

    /**
     * Holds one of the mode values above, which are final fields with literal initialisers and so
     * can serve as case labels in the switches here. MENU in play sets modePause, the last cut in
     * onConfirm sets modeResult, and the restart, next-shape and resume choices set modePlay.
     */
    public int stateMode = modePlay;         // 当前状态
    public Level level;
    /**
     * Passed straight to the Level constructor.
     */
    int initialLevelCount = 3;
    /**
     * Picks the LevelGeometry.shapePoints row whose length bounds level.subIndex when moving to
     * the next shape, and the bestScores row written at the end of a level.
     */
    public int worldIndex;

    Matrix matrix = new Matrix();
    public float[][] coords;

    public Bitmap backgroundBitmap;

    // 圖示
    public Bitmap[] levelIcons;
    public Bitmap[] hiDigitBitmaps;
    public Bitmap[] loDigitBitmaps;           // 黑數字
    public Bitmap slashBitmap;

    /**
     * Set to 5 in initPaint rather than here; each D-pad press passes plus or minus cursorSpeed to
     * level.onSwipe.
     */
    public int cursorSpeed;     // 方控左右、上下每步像素距离
    public Bitmap[] unusedDigitBitmaps;
    public Bitmap[] unusedDigitBitmaps2;
    public Bitmap[] resultDigitBitmaps; // 結算頁數字 0–9
    public Bitmap[] stageNumberImages;

    // 結算頁用圖
    public Bitmap clearedBitmap;
    public Bitmap failBitmap;
    public Bitmap smallFailBitmap;
    public Bitmap completeBitmap;
    public Bitmap completeAltBitmap;
    public Bitmap starBitmap;
    public Bitmap emptyStarBitmap;
    public Bitmap bigStarBitmap;
    public Bitmap smallStarBitmap;
    public Bitmap grayBitmap;
    public Bitmap yellowBanner;
    public Bitmap stageBackground;
    public Bitmap exitBitmap;
    public Bitmap skipBitmap;
    public Bitmap nextLevelBitmap;
    public Bitmap retryBitmap;

    /**
     * A 1280×720 RGB_565 bitmap created in loadBitmaps, drawn at 0,0 with overlayPaint to dim the
     * whole screen under the pause menu and the result panel.
     */
    public Bitmap screenBuffer;
    public Bitmap selectedButton;
    /**
     * Result-page choice in 0..2 (0 replay, 1 next shape, 2 back to the menu), wrapped by left and
     * right and used to pick the highlight position from ResourceIds.titlePositions. update forces
     * it to 1 while the panel animates, so the page opens on the next-shape choice.
     */
    public int buttonIndex;


    int maxStars = 10;
    public Bitmap[] menuButtonBitmaps;
    public Bitmap[] smallRatingBitmaps;
    public Bitmap[] ratingBitmaps;

    public Paint overlayPaint; // 半透明遮罩画笔

    Paint textPaint = new Paint();
    /**
     * Gates confirm in play: onConfirm runs only while this is false, and the press that runs it
     * sets it to true; no code in this class sets it back.
     */
    public boolean actionTriggered;

    /**
     * frameCounter counts the 10 ticks before animationDone turns true. animationFrame then counts
     * ticks that drawResult compares with its thresholds from 10 to 24, and resultShown is set at
     * 24 to stop that count and to open key handling on the result page.
     */
    public int frameCounter = 0;
    public int animationFrame = 0;
    public boolean animationDone = false;

    /**
     * Pause-menu row in 0..3: restart, next shape, back to the menu, resume. Entering pause does
     * not reset it, so the menu reopens on the last row used.
     */
    public int menuCursor;

    // 結果
    public boolean resultShown = false;


    /**
     * Paints and bitmaps are ready before Level is built with a reference back to this screen, and
     * saveManager exists once the constructor returns, so loadProgress can be called after it.
     */
    public GameScreen(Context ctx, GameView view) {
        coords = new float[2][2];
        context = ctx;
        gameView = view;
        initPaint();
        loadBitmaps();
        level = new Level(context, initialLevelCount, this);
        saveManager = new GameStateStore();
    }

    /**
     * Clears the result timers and returns to play, the same steps the restart choices in onKey
     * inline. It does not restart level or touch buttonIndex and menuCursor.
     */
    public void reset() {
        stateMode = modePlay;
        frameCounter = 0;
        animationFrame = 0;
        animationDone = false;
        resultShown = false;
    }

    /**
     * Dispatches a key by stateMode. In play, every key is ignored while level is animating.
     */
    public void onKey(int keyCode, KeyEvent ev) {
        switch (stateMode) {
            case modePlay: // 游戏中
                if (level != null && !level.animating) {
                    // Each KEYCODE_4 press flips level.isSelecting.
                    if (keyCode == KeyEvent.KEYCODE_4) {
                        level.isSelecting = !level.isSelecting;
                    }

                    // In state 1 the end ball follows the cursor, so BACK there drops back to
                    // state 0 instead of undoing; in any other state it calls level.undo.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (level.physics.state != 1) {
                            level.undo();
                        } else {
                            level.physics.state = 0;
                        }
                    }

                    // KEYCODE_2 and KEYCODE_3 step selectedIndex one line at a time, clamped to
                    // 0..lines.size()-1. With no lines, the upper clamp turns 1 into -1, and the
                    // next KEYCODE_3 clamps -2 back to 0.
                    if (keyCode == KeyEvent.KEYCODE_2) {
                        level.selectedIndex += 1;
                        if (level.selectedIndex > level.lines.size() - 1) {
                            level.selectedIndex = level.lines.size() - 1;
                        }
                    }
                    if (keyCode == KeyEvent.KEYCODE_3) {
                        level.selectedIndex -= 1;
                        if (level.selectedIndex < 0) {
                            level.selectedIndex = 0;
                        }
                    }
                    // Each D-pad press moves by cursorSpeed pixels (5 after initPaint), with UP
                    // passing a negative y step.
                    switch (keyCode) {

                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            level.onSwipe(-cursorSpeed, 0);
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            level.onSwipe(cursorSpeed, 0);
                            break;
                        case KeyEvent.KEYCODE_DPAD_UP:

                            level.onSwipe(0, -cursorSpeed);
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:

                            level.onSwipe(0, cursorSpeed);
                            break;

                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:
                            if (!actionTriggered) {
                                actionTriggered = true;
                                {

                                    onConfirm();
                                    // Effect 2 plays after onConfirm has already acted, and only
                                    // when menu sound is on.
                                    if (gameView.menuScene.soundEnabled) {
                                        gameView.soundPlayer.playEffect(2);
                                    }
                                }
                            }
                            break;

                        case KeyEvent.KEYCODE_MENU:
                            // Buttons are loaded before switching because draw indexes
                            // menuButtonBitmaps in modePause. The case falls through to default,
                            // which only breaks.
                            loadButtons();
                            stateMode = modePause;

                        default:
                            break;
                    }
                }
                break;
            case modeResult: // 結算頁

                // Keys do nothing here until drawResult sets resultShown at animation frame 24.
                if (resultShown) {
                    switch (keyCode) {
                        // Left and right wrap buttonIndex over 0..2, so left from 0 gives 2 and
                        // right from 2 gives 0, each playing effect 1.
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            buttonIndex--;
                            if (buttonIndex < 0) {
                                buttonIndex = 2;
                            }
                            if(gameView.menuScene.soundEnabled) {
                                gameView.soundPlayer.playEffect(1);
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            buttonIndex++;
                            if (buttonIndex > 2) {
                                buttonIndex = 0;
                            }
                            if(gameView.menuScene.soundEnabled) {
                                gameView.soundPlayer.playEffect(1);
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:
                            switch (buttonIndex) {
                                // 0 replays the same level, 1 moves to the next shape of
                                // worldIndex, 2 resets menuScene and sets GameView.state to 2.
                                case 0:
                                    level.startLevel();
                                    stateMode = modePlay;
                                    frameCounter = 0;
                                    animationFrame = 0;
                                    animationDone = false;
                                    resultShown = false;
                                    if(gameView.menuScene.soundEnabled) {
                                      gameView.soundPlayer.playEffect(0);
                                    }
                                    break;
                                case 1:
                                    level.subIndex++;
                                    // Wraps to the first shape of the world: with five shapes in
                                    // shapePoints[worldIndex], subIndex 4 becomes 5, which is past
                                    // 4, so it resets to 0.
                                    if (level.subIndex > LevelGeometry.shapePoints[worldIndex].length - 1) {
                                        level.subIndex = 0;
                                    }
                                    level.startLevel();
                                    stateMode = modePlay;
                                    frameCounter = 0;
                                    animationFrame = 0;
                                    animationDone = false;
                                    resultShown = false;
                                    if(gameView.menuScene.soundEnabled) {
                                        gameView.soundPlayer.playEffect(0);
                                    }
                                    break;
                                case 2:
                                    gameView.menuScene.resetFocus();
                                    gameView.menuScene.state = 0;
                                    gameView.menuScene.loadImages();
                                    GameView.state = 2;
                                    if(gameView.menuScene.soundEnabled) {
                                    gameView.soundPlayer.playEffect(0);
                                    }
                                    break;
                            }

                            break;
                    }
                }
                break;
            // Confirm restarts the level here but leaves stateMode unchanged; other keys are
            // ignored.
            case modeTransition: // 過場畫面
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        level.startLevel();
                        break;
                    default:
                        break;
                }
                break;
            case modePause: // 暂停菜單

                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        // menuCursor wraps within 0..3; draw reads pauseMenuPositions[menuCursor + 1],
                        // so pauseMenuPositions needs five rows.
                        menuCursor--;
                        if (menuCursor < 0) menuCursor = 3;
                        if(gameView.menuScene.soundEnabled) {
                            gameView.soundPlayer.playEffect(1);
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        menuCursor++;
                        if (menuCursor > 3) menuCursor = 0;
                        if(gameView.menuScene.soundEnabled) {
                            gameView.soundPlayer.playEffect(1);
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        // Rows 0 to 2 repeat the result-page actions with the same wrap for the
                        // next shape; row 3 resumes.
                        switch (menuCursor) {
                            case 0:
                                level.startLevel();
                                stateMode = modePlay;
                                frameCounter = 0;
                                animationFrame = 0;
                                animationDone = false;
                                resultShown = false;
                                if(gameView.menuScene.soundEnabled) {
                                gameView.soundPlayer.playEffect(0);
                                }
                                break;
                            case 1:
                                level.subIndex++;
                                if (level.subIndex > LevelGeometry.shapePoints[worldIndex].length - 1) {
                                    level.subIndex = 0;
                                }
                                level.startLevel();
                                stateMode = modePlay;
                                frameCounter = 0;
                                animationFrame = 0;
                                animationDone = false;
                                resultShown = false;
                                if(gameView.menuScene.soundEnabled) {
                                    gameView.soundPlayer.playEffect(0);
                                }
                                break;
                            case 2:
                                gameView.menuScene.resetFocus();
                                gameView.menuScene.state = 0;
                                gameView.menuScene.loadImages();
                                GameView.state = 2;
                                if(gameView.menuScene.soundEnabled) {
                                    gameView.soundPlayer.playEffect(0);
                                }
                                break;
                            // Resume only returns to play: the level keeps its lines and turn
                            // count, and the result timers stay as they are.
                            case 3:
                                stateMode = modePlay;
                                if(gameView.menuScene.soundEnabled) {
                                    gameView.soundPlayer.playEffect(0);
                                }
                                break;
                        }
                        break;
                }

                break;

            default:
                break;
        }
    }

    /**
     * Paints the background, icons, counters and level lines in every mode, then adds the result
     * panel or the pause overlay for those modes. The top counter shows remaining turns as
     * maxSteps - turnCount, so 5 - 2 draws 3.
     */
    public void draw(Canvas canvas) {
        CanvasHelper.drawBitmap(canvas, backgroundBitmap, 30, 32, null);

        // Index 2 is skipped here and in loadBitmaps, where its slot stays null, so both loops
        // must skip the same index.
        for (int i = 0; i < levelIcons.length; i++) {
            if (i == 2) continue;
            CanvasHelper.drawBitmap(canvas, levelIcons[i], ResourceIds.iconPositions[i][0], ResourceIds.iconPositions[i][1], null);
        }


        // 繪制計數器
        NumberRenderer.drawNumber(canvas, hiDigitBitmaps, level.maxSteps - level.turnCount, 180, 128, 1, 14, textPaint);
        // The line count moves 20 pixels left, from x 130 to 110, once it reaches 10, ahead of the
        // slash at x 145 and requiredLines at 161.
        if (level.lines.size() >= 10) {
            NumberRenderer.drawNumber(canvas, loDigitBitmaps, level.lines.size(), 110, 67, 1, 14, textPaint);
        } else {
            NumberRenderer.drawNumber(canvas, loDigitBitmaps, level.lines.size(), 130, 67, 1, 14, textPaint);
        }
        CanvasHelper.drawBitmap(canvas, slashBitmap, 145, 69, null);
        NumberRenderer.drawNumber(canvas, loDigitBitmaps, level.requiredLines, 161, 70, 1, 14, textPaint);
        // The stage number is shown one-based, so subIndex 0 draws 1.
        NumberRenderer.drawNumber(canvas, hiDigitBitmaps, level.subIndex + 1, 722, 79, 2, 14, textPaint);
        level.drawLines(canvas);

        switch (stateMode) {
            case modeResult: // 結算頁
                // No part of the result page is drawn during update's first 10 ticks in
                // modeResult.
                if (animationDone)
                    drawResult(canvas);
                break;
            case modePause: // 暂停菜單
                // 半透
                CanvasHelper.drawBitmap(canvas, screenBuffer, 0, 0, overlayPaint);
                // Entries 0..4 go at pauseMenuPositions 0..4; entry 5 is the marker, placed 25 left
                // and 18 above the chosen row.
                for (int i = 0; i < 5; i++) {
                    CanvasHelper.drawBitmap(canvas, menuButtonBitmaps[i],
                            ResourceIds.pauseMenuPositions[i][0], ResourceIds.pauseMenuPositions[i][1], null);
                }
                // 選中按鈕的標記
                CanvasHelper.drawBitmap(canvas, menuButtonBitmaps[5],
                        ResourceIds.pauseMenuPositions[menuCursor + 1][0] - 25, ResourceIds.pauseMenuPositions[menuCursor + 1][1] - 18, null);
                break;
            default:
                break;
        }
    }


    /**
     * Any exception from saveManager.load falls back to the LevelGeometry arrays. They are
     * assigned by reference, so later bestScores writes in onConfirm change
     * LevelGeometry.segmentCounts itself.
     */
    public void loadProgress() {
        try {
            saveManager.load(gameView);
            Log.i("bug", "read");
        } catch (Exception e) {
            // 讀取失敗時使用預設數據
            bestScores = LevelGeometry.segmentCounts;
            bestTimes = LevelGeometry.pointCounts;
            e.printStackTrace();
            Log.i("[bug]", "pass");
        }
    }

    public void drawResult(Canvas canvas) {
        // Each block appears once animationFrame passes its threshold and then stays. The panel
        // builds up over frames 10 to 24: dimming and background at 10, title at 12, stars or skip
        // at 15, and so on.
        if (animationFrame >= 10) {
            CanvasHelper.drawBitmap(canvas, screenBuffer, 0, 0, overlayPaint);
            CanvasHelper.drawBitmap(canvas, stageBackground, 95, 68, null);
        }
        if (animationFrame >= 22) {
            CanvasHelper.drawBitmap(canvas, grayBitmap, 136, 106, textPaint);
        }
        // 過關
        if (level.failed == 0) {
            if (animationFrame >= 12) {
                // Drawn straight on the canvas: x centres on 640 without scaling, while y goes
                // through CanvasHelper.scaleY.
                canvas.drawBitmap(clearedBitmap, 640 - clearedBitmap.getWidth() / 2, CanvasHelper.scaleY(138), null);
            }
            if (animationFrame >= 15) {
                // Big stars are centred on x 400: the first sits at 400 - 13·starNum and each next
                // one 26 further on, so 3 stars land at 361, 387 and 413.
                for (int i = 0; i < level.starNum; i++) {
                    CanvasHelper.drawBitmap(canvas, bigStarBitmap, i * 26 + 400 - level.starNum * 13, 204, null);
                }
            }
            if (animationFrame >= 18) {
                // A pass that is not perfect shows the rating image for its star count, which is
                // skipped at 0 stars; a perfect pass shows completeBitmap instead.
                if (level.perfect == 0) {
                    if (level.starNum >= 1)
                        canvas.drawBitmap(ratingBitmaps[level.starNum - 1], CanvasHelper.scaleX(400) - ratingBitmaps[level.starNum - 1].getWidth() / 2, CanvasHelper.scaleY(238), null);
                } else {
                    canvas.drawBitmap(completeBitmap, CanvasHelper.scaleX(400) - completeBitmap.getWidth() / 2, CanvasHelper.scaleY(238), null);
                }
            }
            if (animationFrame >= 20) {
                CanvasHelper.drawBitmap(canvas, nextLevelBitmap, 338, 330, null);
            }
            if (animationFrame >= 22) {
                // The summary row repeats the stars in small size from x 137, 26 apart, then shows
                // the lines used over requiredLines.
                for (int i = 0; i < level.starNum; i++) {
                    CanvasHelper.drawBitmap(canvas, smallStarBitmap, i * 26 + 137, 107, null);
                }
                CanvasHelper.drawBitmap(canvas, yellowBanner, 169, 126, null);

                NumberRenderer.drawNumber(canvas, resultDigitBitmaps, level.lines.size(), 255, 127, 0, 14, textPaint);
                CanvasHelper.drawBitmap(canvas, slashBitmap, 260, 124, null);
                NumberRenderer.drawNumber(canvas, resultDigitBitmaps, level.requiredLines, 279, 127, 1, 14, textPaint);

                // A passed level needs starNum of at least 1, since smallRatingBitmaps is indexed by
                // starNum - 1 without a check.
                if (level.perfect == 0) {
                    CanvasHelper.drawBitmap(canvas, smallRatingBitmaps[level.starNum - 1],
                            623 - smallRatingBitmaps[level.starNum - 1].getWidth() / 2, 110, null);
                } else {
                    CanvasHelper.drawBitmap(canvas, smallRatingBitmaps[level.starNum - 1],
                            623 - smallRatingBitmaps[level.starNum - 1].getWidth() / 2, 110, null);
                }
            }
        }
        // 失败
        else {

            // A failed level shows failBitmap, skipBitmap in the middle button slot and the line
            // count, but no stars.
            if (animationFrame >= 12) {
                canvas.drawBitmap(failBitmap, 640 - failBitmap.getWidth() / 2, CanvasHelper.scaleY(238), null);
            }
            if (animationFrame >= 15) {
                CanvasHelper.drawBitmap(canvas, skipBitmap, 338, 330, null);
            }
            if (animationFrame >= 20) {
                CanvasHelper.drawBitmap(canvas, yellowBanner, 154, 116, null);

                NumberRenderer.drawNumber(canvas, resultDigitBitmaps, level.lines.size(), 240, 117, 0, 14, textPaint);
                CanvasHelper.drawBitmap(canvas, slashBitmap, 245, 114, null);
                NumberRenderer.drawNumber(canvas, resultDigitBitmaps, level.requiredLines, 264, 117, 1, 14, textPaint);
                CanvasHelper.drawBitmap(canvas, smallFailBitmap, 623 - smallFailBitmap.getWidth() / 2, 110, null);
            }
        }
        // Setting resultShown stops update from advancing animationFrame and lets onKey handle the
        // result-page buttons.
        if (animationFrame >= 24) {
            CanvasHelper.drawBitmap(canvas, retryBitmap, 112, 364, null);
            CanvasHelper.drawBitmap(canvas, exitBitmap, 564, 370, null);
            resultShown = true;
        }

        if (resultShown) {
            // The highlight marks the slot for buttonIndex and is drawn only once the buttons are
            // visible.
            CanvasHelper.drawBitmap(canvas, selectedButton,
                    ResourceIds.titlePositions[buttonIndex][0], ResourceIds.titlePositions[buttonIndex][1], null);
        }

    }

    public void initPaint() {
        cursorSpeed = 5;
        // 半透明遮罩
        overlayPaint = new Paint();
        // An alpha of 130 out of 255 is about 51% opacity for the dimming layer.
        overlayPaint.setAlpha(130);
    }

    public void loadBitmaps() {
        backgroundBitmap = BitmapLoader.load(context, R.drawable.guankabai);
        // 資源
        levelIcons = new Bitmap[ResourceIds.iconIds.length];
        // Slot 2 is left null, and draw skips the same index.
        for (int i = 0; i < levelIcons.length; i++) {
            if (i == 2) continue;
            levelIcons[i] = BitmapLoader.load(context, ResourceIds.iconIds[i]);
        }
        hiDigitBitmaps = new Bitmap[ResourceIds.grayDigitIds.length];
        loDigitBitmaps = new Bitmap[ResourceIds.blackDigitIds.length];
        unusedDigitBitmaps = new Bitmap[ResourceIds.redDigitIds.length];
        unusedDigitBitmaps2 = new Bitmap[ResourceIds.greenDigitIds.length];
        resultDigitBitmaps = new Bitmap[ResourceIds.yellowDigitIds.length];
        stageNumberImages = new Bitmap[ResourceIds.blueDigitIds.length];
        // Exactly ten digits are loaded per colour, so each digit id array needs at least 10
        // entries; longer arrays keep null tails.
        for (int i = 0; i < 10; i++) {
            hiDigitBitmaps[i] = BitmapLoader.load(context, ResourceIds.grayDigitIds[i]);
            loDigitBitmaps[i] = BitmapLoader.load(context, ResourceIds.blackDigitIds[i]);
            unusedDigitBitmaps[i] = BitmapLoader.load(context, ResourceIds.redDigitIds[i]);
            unusedDigitBitmaps2[i] = BitmapLoader.load(context, ResourceIds.greenDigitIds[i]);
            resultDigitBitmaps[i] = BitmapLoader.load(context, ResourceIds.yellowDigitIds[i]);
            stageNumberImages[i] = BitmapLoader.load(context, ResourceIds.blueDigitIds[i]);
        }

        // 單圖
        slashBitmap = BitmapLoader.load(context, R.drawable.xiegang);

        clearedBitmap = BitmapLoader.load(context, R.drawable.tongguoguanka);
        retryBitmap = BitmapLoader.load(context, R.drawable.chongxintaiozhan);
        skipBitmap = BitmapLoader.load(context, R.drawable.tiaoguo);
        exitBitmap = BitmapLoader.load(context, R.drawable.lantuichu);
        nextLevelBitmap = BitmapLoader.load(context, R.drawable.xiayiguan);
        // Created rather than loaded, at 1280×720, the frame size that the centring at 640 and 360
        // elsewhere works with.
        screenBuffer = Bitmap.createBitmap(1280, 720, Bitmap.Config.RGB_565);
        grayBitmap = BitmapLoader.load(context, R.drawable.huise);
        yellowBanner = BitmapLoader.load(context, R.drawable.huangfenge);
        smallFailBitmap = BitmapLoader.load(context, R.drawable.xiaoshibai);
        bigStarBitmap = BitmapLoader.load(context, R.drawable.daxingx);
        smallStarBitmap = BitmapLoader.load(context, R.drawable.xingx);
        ratingBitmaps = new Bitmap[ResourceIds.ratingIds.length];
        for (int i = 0; i < ratingBitmaps.length; i++)
            ratingBitmaps[i] = BitmapLoader.load(context, ResourceIds.ratingIds[i]);
        smallRatingBitmaps = new Bitmap[ResourceIds.smallRatingIds.length];
        for (int i = 0; i < smallRatingBitmaps.length; i++)
            smallRatingBitmaps[i] = BitmapLoader.load(context, ResourceIds.smallRatingIds[i]);

        failBitmap = BitmapLoader.load(context, R.drawable.shibaile1);
        completeBitmap = BitmapLoader.load(context, R.drawable.wanmei1);
        completeAltBitmap = BitmapLoader.load(context, R.drawable.wanmei1);
        stageBackground = BitmapLoader.load(context, R.drawable.guoguanbeijingtu);
        starBitmap = BitmapLoader.load(context, R.drawable.xing);
        emptyStarBitmap = BitmapLoader.load(context, R.drawable.kongxing);
        selectedButton = BitmapLoader.load(context, R.drawable.anniuxuanzhong);
    }

    /**
     * Loads five menu entries plus the selection marker at index 5 from ResourceIds.pauseMenuIds,
     * which needs at least six ids. onKey calls it on each MENU press before entering pause.
     */
    public void loadButtons() {
        menuButtonBitmaps = new Bitmap[6]; // 暂停菜單按鈕
        for (int i = 0; i < menuButtonBitmaps.length; i++)
            menuButtonBitmaps[i] = BitmapLoader.load(context, ResourceIds.pauseMenuIds[i]);
    }


    // 画面逻辑更新
    public void update() {
        switch (stateMode) {
            case modePlay:

                // Play advances level physics once per tick; pause and transition do nothing here,
                // so the level stays frozen.
                level.stepPhysics();
                break;
            case modeResult: // 結算頁動畫
                // The result page waits 10 ticks before its animation starts; animationFrame then
                // grows by one per tick and reaches 24 on the 33rd tick after entering modeResult.
                if (!animationDone) {
                    // The same call that sets animationDone goes on to make the first
                    // animationFrame step below.
                    frameCounter++;
                    if (frameCounter == 10) {
                        animationDone = true;
                        frameCounter = 0;
                    }
                }
                if (animationDone && !resultShown) {
                    buttonIndex = 1;
                    animationFrame++;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles a confirm press. It acts only when the cursor passes level.isOutside; otherwise
     * the end ball glows.
     */
    public void onConfirm() {
        if (level != null) {
            if (level.isOutside(level.physics.cursor.x,
                    level.physics.cursor.y)) {
                switch (level.physics.state) {
                    // -1 is the Shooter's starting state, and the first accepted confirm only
                    // moves it to 0.
                    case -1:
                        level.physics.state = 0;
                        break;
                    // From state 0, onSelect(1) is called and state 1 starts, in which swipes drag
                    // the end ball along with the cursor.
                    case 0:
                        level.onSelect(1);
                        level.physics.state = 1;
                        break;
                    case 1:
                        // Rebuilds pathPoints from the start ball to the end ball at 1-pixel
                        // spacing before the polygon test.
                        level.physics.updatePath();
                        // 切線需穿過圖形才有效
                        if (level.physics.hitsPolygon(level.points)) {
                            level.onSelect(2);
                            level.physics.state = 2;
                            level.applyPhysics(level.physics);
                            // turnCount counts accepted cuts. With maxSteps 3, the third cut makes
                            // it 3, which is above 2, so the level ends and the clamp keeps it at
                            // maxSteps.
                            level.turnCount++;
                            if (level.turnCount > level.maxSteps - 1) {
                                level.turnCount = level.maxSteps;
                                level.computeScore();

                                stateMode = modeResult;
                                // Effect 3 plays for a pass and effect 4 for a fail, each only
                                // with menu sound on.
                                if (level.failed == 0) {
                                    if(gameView.menuScene.soundEnabled) {
                                        gameView.soundPlayer.playEffect(3);
                                    }
                                } else  {if(gameView.menuScene.soundEnabled) {
                                    gameView.soundPlayer.playEffect(4);
                                }
                                }
                                // Only a higher star count is stored and saved, so a replay with
                                // fewer stars keeps the best.
                                if (bestScores[worldIndex][level.subIndex] < level.starNum) {
                                    bestScores[worldIndex][level.subIndex] = level.starNum;
                                    saveManager.save(gameView);
                                }
                            } else {
                                // Before the last turn, state returns to 0 and the cursor is reset
                                // for the next cut.
                                level.physics.state = 0;
                                level.physics.cursor.reset();
                            }
                        } else {
                            // A cut whose samples all fall outside level.points is rejected; state
                            // stays 1 so the end ball can be moved again.
                            level.physics.endBall.glowing = true;
                        }
                        break;
                    default:
                        break;
                }
            } else {
                level.physics.endBall.glowing = true;
            }
        }


    }


}
