/*
 * Holds a position for a sprite drawn with a shared coin bitmap, starting at (400, 150). Each move
 * clamps x to 0..800, and clamps y between minus the bitmap height and 480 minus the height. The
 * bitmap is static, so it must be loaded before move or draw; the constructor does this.
 */
package com.Selsarix.game.tuya;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Player {
   public static Bitmap coinBitmap;
   public Context context;
   public int x;
   public int y;

   public Player(Context context) {
      this.context = context;
      this.reset();
      this.loadCoinBitmap();
   }

   public void reset() {
      this.x = 400;
      this.y = 150;
   }

   public void move(int nextX, int nextY) {
      this.x += nextX;
      this.y += nextY;
      if (this.x <= 0) {
         this.x = 0;
      }

      if (this.x >= 800) {
         this.x = 800;
      }

      // The y bounds depend on coinBitmap's height, so they change if another instance reloads the
      // shared bitmap.
      if (this.y <= -coinBitmap.getHeight()) {
         this.y = -coinBitmap.getHeight();
      } else if (this.y >= 480 - coinBitmap.getHeight()) {
         this.y = 480 - coinBitmap.getHeight();
      }

   }

   public void draw(Canvas canvas) {
      // The scaled height is subtracted, so the bitmap's bottom-left corner sits at (x, y).
      canvas.drawBitmap(coinBitmap, CanvasHelper.scaleX(this.x), CanvasHelper.scaleY(this.y) - coinBitmap.getHeight(), null);
   }

   public void loadCoinBitmap() {
      coinBitmap = BitmapLoader.loadBitmap(this.context, R.drawable.qianbi);
   }
}
