/*
 * Keeps a ball's position in unscaled game units and draws its bitmap centred there, with an
 * optional glow effect. move shifts the position by the given deltas. update advances the glow
 * only while glowing is true, and each tickGlow widens the glow rectangle by one unit per side
 * until maxGlowFrames is reached, when it is switched off and reset.
 */
package com.Selsarix.game.tuya;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class Ball {
   public Context context;
   public Bitmap ballBitmap;
   public Bitmap glowBitmap;
   public int x;
   public int y;
   public boolean glowing;
   public int glowFrame;
   public int glowWidth;
   public int glowHeight;
   public Paint glowPaint = new Paint();
   public final int maxGlowFrames = 5;

   public Ball(Context context) {
      this.context = context;
      this.loadBitmaps();
   }

   public void loadBitmaps() {
      this.ballBitmap = BitmapLoader.loadBitmap(this.context, R.drawable.ball);
      this.glowBitmap = BitmapLoader.loadBitmap(this.context, R.drawable.ball2);
   }

   /**
    * The arguments are offsets added to the current position, not absolute coordinates.
    */
   public void move(int nextX, int nextY) {
      this.x += nextX;
      this.y += nextY;
   }

   public void draw(Canvas canvas) {
      // The bitmap's half-size is subtracted after scaling, so the centre lands on the scaled
      // position whatever the bitmap size.
      canvas.drawBitmap(this.ballBitmap, CanvasHelper.scaleX(this.x) - this.ballBitmap.getWidth() / 2, CanvasHelper.scaleY(this.y) - this.ballBitmap.getHeight() / 2, null);
      if (this.glowing) {
         // The glow extends 6 plus glowWidth units from the centre on each side before scaling;
         // for example, at glowWidth 2 it spans x-8 to x+8.
         canvas.drawBitmap(this.glowBitmap, null, new Rect(CanvasHelper.scaleX(this.x - 6 - this.glowWidth), CanvasHelper.scaleY(this.y - 6 - this.glowHeight), CanvasHelper.scaleX(this.x + 6 + this.glowWidth), CanvasHelper.scaleY(this.y + 6 + this.glowHeight)), this.glowPaint);
      }

   }

   public void update() {
      if (this.glowing) {
         this.tickGlow();
      }

   }

   public void tickGlow() {
      ++this.glowFrame;
      ++this.glowWidth;
      ++this.glowHeight;
      // On the fifth tick the counters return to zero, so the next glow starts again from the
      // smallest rectangle.
      if (this.glowFrame >= this.maxGlowFrames) {
         this.glowing = false;
         this.glowFrame = 0;
         this.glowWidth = 0;
         this.glowHeight = 0;
      }

   }
}
