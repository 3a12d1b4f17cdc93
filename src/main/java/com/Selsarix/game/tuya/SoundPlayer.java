/*
 * Holds one looping music player and one MediaPlayer per effect id, all created in the
 * constructor. Each play call stops its player, prepares it again and starts it, so a repeated
 * effect restarts from the beginning; prepare failures are printed and start is still attempted.
 */
package com.Selsarix.game.tuya;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

public class SoundPlayer {
	public Context context;
	// background music
	public MediaPlayer bgmPlayer;
	// sound effects
	public MediaPlayer[] effectPlayers;
	
	public SoundPlayer(Context ctx) {
		context = ctx;
		// audio clips
		bgmPlayer = MediaPlayer.create(context, ResourceIds.musicIds[0]);
		effectPlayers = new MediaPlayer[ResourceIds.soundIds.length];
		for(int i = 0; i < effectPlayers.length; i++)
		 {
            effectPlayers[i] =MediaPlayer.create(context,ResourceIds.soundIds[i]);
		 }

	}
	
	public void playBgm()
	{ 
		bgmPlayer.setLooping(true);
		try
		{
			if(bgmPlayer != null){
				// MediaPlayer.create returns a prepared player, and stop moves it to the Stopped
				// state, which needs prepare before start can play it again.
				bgmPlayer.stop();
			}
			bgmPlayer.prepare();
		}
		catch(IllegalStateException e)
		{
			e.printStackTrace();			
		}
		catch(IOException ioe)
		{
			ioe.printStackTrace();			
		}
		bgmPlayer.start();
	}
	
	public void playEffect(int index)
	{	
		// index must lie within ResourceIds.soundIds; GameScreen passes 0 to 4.
		effectPlayers[index].setLooping(false);
		try
		{
			if(effectPlayers[index] != null)  
			{
				effectPlayers[index].stop();				
			}
			effectPlayers[index].prepare();			
		}
		catch(IllegalStateException e)
		{
			e.printStackTrace();			
		}
		catch(IOException ioe)
		{
			ioe.printStackTrace();			
		}
		effectPlayers[index].start();
	}
	
	public void pauseBgm()
	{
		bgmPlayer.pause();
	}
}
