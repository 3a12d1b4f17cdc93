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
	public void save(GameView solitaireView) {
		SharedPreferences preferences = solitaireView.context
				.getSharedPreferences("tuyapass", android.content.Context.MODE_PRIVATE);

		String str = "tuya";
		FileOutputStream f;
		// Cleared before writing, so a write that fails leaves the flag false.
		preferences.edit().putBoolean("SolitaireSaveValid", false).commit();
		try {
			f = solitaireView.context.openFileOutput(str, android.content.Context.MODE_PRIVATE);
			ObjectOutputStream objOut = new ObjectOutputStream(f);

			// Save the result in the file
			int[][] tempScores = solitaireView.playScene.bestScores;
			int[] tempTimes = solitaireView.playScene.bestTimes;

			// The write order must match load(): bestScores first, then bestTimes, or the casts on
			// read fail.
			objOut.writeObject(tempScores);
			objOut.writeObject(tempTimes);

			objOut.close();

			SharedPreferences.Editor editor = preferences.edit();
			// This flag is set only after both arrays are written and the stream closed. Any
			// IOException skips it and leaves it false.
			editor.putBoolean("SolitaireSaveValid", true);
			editor.commit();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.e("SolitaireView.java", "onStop(): File not found");
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("SolitaireView.java", "onStop(): IOException");
		}


	}


	//读出关卡成绩，时间
	public void load(GameView solitaireView) throws IOException,
			ClassNotFoundException {


		String filename = "tuya";
		// A missing file or a bad stream is thrown to the caller, after the file is closed;
		// nothing here falls back to defaults.
		try (FileInputStream f = solitaireView.context.openFileInput(filename);
				ObjectInputStream objIn = new ObjectInputStream(f)) {
			int[][] temp0 = (int[][]) objIn.readObject();
			solitaireView.playScene.bestScores = temp0;

			int[] temp1 = (int[]) objIn.readObject();
			solitaireView.playScene.bestTimes = temp1;
		}

	}




}
