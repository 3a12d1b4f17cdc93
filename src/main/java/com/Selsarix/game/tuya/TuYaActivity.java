/*
 * Full-screen activity whose content is a GameView; key presses and releases are forwarded to it
 * and always return false, reporting them unhandled.
 */
package com.Selsarix.game.tuya;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

public class TuYaActivity extends Activity {
	public final String deviceTag = "TCL-DFDR";
	GameView gameView ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Has to come before setContentView below, or the request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		gameView=new GameView(this);
		setContentView(gameView);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {	
		gameView.onKey(keyCode, event);
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode,KeyEvent event) {
		gameView.onKeyUp(keyCode, event);
	
		return false;
	}

}
