/*
 * Draws bitmaps and text on a Canvas after passing their coordinates through the per-axis scale
 * functions, so callers can work in layout units.
 */
package com.Selsarix.game.tuya;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

// Scales layout coordinates to screen pixels (x by 1.6, y by 1.5)
public class CanvasHelper {
	
	
	public static void drawBitmap(Canvas c,Bitmap b,float x,float y,Paint p){
		c.drawBitmap(b, scaleX(x), scaleY(y), p);
	}
	/**
	 * The int overloads truncate after scaling, so y = 3 becomes 4 rather than 4.5.
	 */
	public static void drawBitmap(Canvas c,Bitmap b,int x,int y,Paint p){
		c.drawBitmap(b, scaleX(x), scaleY(y), p);
	}
	public static int scaleX(int x){
		return (int)(x*1.6f);
	}
	public static float scaleX(float x){
		return 1.6f*x;
	}
	public static int scaleY(int y){
		return (int)(y*1.5f);
	}
	public static float scaleY(float y){
		return 1.5f*y;
	}
	public static void drawText(Canvas c,String s,float x,float y,Paint paint){
		c.drawText(s, CanvasHelper.scaleX(x),CanvasHelper.scaleY(y), paint);
	}
}
