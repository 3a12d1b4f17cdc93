/*
 * Runs a game loop on a thread started when the surface is created. Each pass locks the canvas,
 * scales the 1280x720 design space to the real surface, hands any pending key to the active scene,
 * updates that scene, draws it and posts the frame. Key presses arrive from the activity through
 * the synchronized onKey and are consumed by the synchronized dispatchKey on the loop thread. The
 * static state picks the scene, and the menu and play scenes exist only after initScenes has run.
 */
package com.Selsarix.game.tuya;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Surface view that runs its own loop thread. The state field selects the scene: 1 uses
 * titleScene, 2 uses menuScene and 6 uses playScene.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback,
		Runnable {
	SplashScreen titleScene;
	GameScreen playScene;
	MenuScreen menuScene;
	SoundPlayer	soundPlayer;
	
	Context context;

	public SurfaceHolder holder;	
	public boolean running = true;
	/**
	 * Static, so one scene choice holds for the whole process; the constructor sets it to 1.
	 */
	public static int state = 0;

	public Bitmap backgroundBitmap;
	public Bitmap birdBitmap;
	

	// 按键事件
	public boolean hasKeyEvent;
	public KeyEvent keyEvent;
	public int keyCode;
	public boolean keyHandled;

	
	/*帧率控制*/
	public int frameLimit = 50;						
	long frameTime;												//实际帧时间
	/**
	 * Target length of one loop pass: shorter passes sleep out the rest, which caps the loop near
	 * 25 frames per second.
	 */
	public long frameDelayMs = 40;
	long lastFrameStart = System.currentTimeMillis();
	
	
	public static int screenWidth;													//屏幕宽
	public static int screenHeight;
	/**
	 * Ratio of the real surface size to the 1280x720 design size, set in surfaceCreated; a
	 * 1920x1080 surface gives 1.5 on both axes.
	 */
	public static float scaleX ;
	public static float scaleY;
	public Paint defaultPaint=new Paint();
	public Paint paint;
	public String fpsText = "";														//帧率

	public GameView(Context context) {
		super(context);
		this.context = context;

		state = 1;
		titleScene = new SplashScreen(this);
		// Runs after context is assigned, because BitmapLoader needs it.
		loadImages();	
		
		holder = getHolder();
		holder.addCallback(this); //添加一个回调
	}
	

	public void initScenes() {
		paint = new Paint();
		playScene = new GameScreen(context, this);
		playScene.loadProgress();
		menuScene = new MenuScreen(context, this);
		soundPlayer = new SoundPlayer(context);
		soundPlayer.playBgm();
	}
	
	
	//按键事件
	public synchronized void onKey(int code, KeyEvent event) {
		hasKeyEvent = true;
		keyCode = code;
		keyEvent = event;
	}

	public void drawScene(Canvas c) {
		// Clears the frame first, because the title scene is drawn without the background bitmap.
		c.drawColor(Color.BLACK);
		// 绘制背景
		if (state != 1)
			CanvasHelper.drawBitmap(c, backgroundBitmap,0, 0, null);
		// 绘制状态
		switch (state) {
		
		case 1:
			titleScene.draw(c);
			break;
		// 菜单
		case 2:
			menuScene.draw(c);
			CanvasHelper.drawBitmap(c,birdBitmap,38, 18, null);
			
			break;
		// run
		case 6:
			playScene.draw(c);
			CanvasHelper.drawBitmap(c,birdBitmap,38, 18, null);
			break;
		}
		
	}
	
	//加载图片
	public void loadImages() {

		backgroundBitmap = BitmapLoader.loadBitmap(context, R.drawable.dimian);
		
		birdBitmap=BitmapLoader.loadBitmap(context,R.drawable.luckybird);
	}

	/**
	 * In state 6, a key release always leaves actionTriggered false. Returns false, leaving the
	 * key unconsumed as TuYaActivity does.
	 */
	public boolean onKeyUp(int code, KeyEvent event){
		switch (state) {
		case 6:
			playScene.actionTriggered = false;
			break;
		default:break;
		}
		
		return false;
	}
	
	public void updateScene() {
		switch (state) {
		
		case 1:
			titleScene.update();
			break;
		case 2:
			menuScene.update();
			break;
	
		case 6:
			playScene.update();
			break;
		}
	}
	
	
	/**
	 * Runs on the loop thread and clears the flag in every state, so presses during the title
	 * scene are dropped, not queued.
	 */
	public synchronized void dispatchKey() {				//按键处理
		if (hasKeyEvent)
			switch (state) {
			case 2:
				menuScene.onKey(keyCode, keyEvent);
				break;
			case 6:
				playScene.onKey(keyCode, keyEvent);
				break;
			}
		hasKeyEvent = false;
	}

	// 重置
	public void clearKeyFlag() {
		if (keyHandled)
			hasKeyEvent = false;
		keyHandled = false;
	}
	@Override
	public void run() {
		Canvas c = null;
		while (running) {
			lastFrameStart = System.currentTimeMillis();
			try {
				// If no canvas is returned, the scale call throws, the catch logs it and the frame
				// is skipped.
				c = holder.lockCanvas();
				synchronized (holder) {
					// Scaling comes before any drawing so scenes can work in 1280x720 coordinates.
					c.scale(scaleX, scaleY); 
					c.save();
					dispatchKey();
					clearKeyFlag();
					// Rechecks running so a stop requested during the frame skips the update but
					// still draws once.
					if (running)								//实时更新
						updateScene();
					drawScene(c);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (c != null) {
					// 释放锁
					holder.unlockCanvasAndPost(c);
				}
			}	
			
			//每秒帧数计算公式            
			// 1 s / frame time, where the frame time is this frame's own work, without the sleep.
			 			
			long frameStart = System.currentTimeMillis();

			frameTime = frameStart - lastFrameStart;
			fpsText = "FPS:"
					+(double) Math.round(1000.00 /frameTime) + "    " + frameTime ;
		
			// A 25 ms pass sets fpsText to "FPS:40.0    25" and sleeps 15 ms; passes over 40 ms
			// run again at once.
			if (frameTime <= frameDelayMs) {
				try {										//强制帧率
					Thread.sleep(frameDelayMs - frameTime);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	
	}
	// 停止线程
	public void setFlag(boolean flag) {
		running = flag;
	}

	
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		//获取实际屏幕宽高
		screenWidth = this.getWidth();
		screenHeight = this.getHeight();
	
		scaleX = screenWidth/1280.0F;
		scaleY = screenHeight/720.0F;
		
		// A new loop thread is started each time the surface is created.
		new Thread(this).start();
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

}
