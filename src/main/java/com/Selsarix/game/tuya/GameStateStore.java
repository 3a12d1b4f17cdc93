package com.Selsarix.game.tuya;

import android.content.SharedPreferences;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class GameStateStore {
	
	
	//保存关卡成绩 时间 
	public void save(GameView gameView) {
		SharedPreferences preferences = gameView.context
				.getSharedPreferences("tuyapass", android.content.Context.MODE_PRIVATE);

		String filename = "tuya";
		FileOutputStream f;
		// Cleared before writing, so a write that fails leaves the flag false.
		preferences.edit().putBoolean("SolitaireSaveValid", false).commit();
		try {
			f = gameView.context.openFileOutput(filename, android.content.Context.MODE_PRIVATE);
			ObjectOutputStream objOut = new ObjectOutputStream(f);

			// Save the result in the file
			// The write order must match load(): bestScores first, then bestTimes, or the casts on
			// read fail.
			objOut.writeObject(gameView.playScene.bestScores);
			objOut.writeObject(gameView.playScene.bestTimes);

			objOut.close();

			SharedPreferences.Editor editor = preferences.edit();
			// This flag is set only after both arrays are written and the stream closed. Any
			// IOException skips it and leaves it false.
			editor.putBoolean("SolitaireSaveValid", true);
			editor.commit();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.e("GameStateStore.java", "save(): File not found");
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("GameStateStore.java", "save(): IOException");
		}


	}


	//读出关卡成绩，时间
	public void load(GameView gameView) throws IOException,
			ClassNotFoundException {


		String filename = "tuya";
		// A missing file or a bad stream is thrown to the caller, after the file is closed;
		// nothing here falls back to defaults.
		try (FileInputStream f = gameView.context.openFileInput(filename);
				ObjectInputStream objIn = new ObjectInputStream(f)) {
			gameView.playScene.bestScores = (int[][]) objIn.readObject();

			gameView.playScene.bestTimes = (int[]) objIn.readObject();
		}

	}




}
