/*
 * Draws a non-negative integer as a row of digit bitmaps, optionally preceded by a symbol bitmap,
 * aligned on x. It splits the number into digits, sums their widths plus the prefix width to get
 * the total width, and derives a starting offset from align. It then draws the prefix and the
 * digits from left to right, advancing by each bitmap's width. Zero takes a separate branch that
 * draws digitBitmaps[0] alone.
 */
package com.Selsarix.game.tuya;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class NumberRenderer {
   public static void drawNumber(Canvas canvas, Bitmap[] digitBitmaps, int number, int x, int y, int align, int prefixIndex, Paint paint) {
      int drawnWidth = 0;
      if (number != 0) {
         int divisor = 1;
         int digitCount = 0;
         // This loop counts the digits; for 305, divisor reaches 1000 and digitCount reaches 3. A
         // negative number fails the test at once, so nothing is drawn.
         while (number / divisor > 0) {
            divisor *= 10;
            ++digitCount;
         }

         // digits are stored least significant first
         int[] digits = new int[digitCount];
         int index = 0;
         int place = 1;
         while (number / place > 0) {
            // For 305 this fills the array with {5, 0, 3}.
            digits[index] = number / place % 10;
            place *= 10;
            ++index;
         }

         int offset = 0;
         // The summed width is the full width of the number, from which the alignment offset is
         // derived.
         for (int i = digits.length - 1; i >= 0; --i) {
            offset = digitBitmaps[digits[i]].getWidth() + offset;
         }

         // indices 10..13 select a prefix symbol, 14 means no prefix
         if (prefixIndex < 10 || prefixIndex > 14) {
            prefixIndex = 14;
         }

         if (prefixIndex != 14) {
            // digitBitmaps must have an entry at prefixIndex whenever a prefix is used, so at
            // least 14 entries when the index is 13.
            offset += digitBitmaps[prefixIndex].getWidth();
         }

         // align 1 draws from x, 2 centers on x, otherwise the number ends at x
         if (align == 1) {
            offset = 0;
         } else if (align == 2) {
            offset /= 2;
         }

         if (prefixIndex != 14) {
            CanvasHelper.drawBitmap(canvas, digitBitmaps[prefixIndex], x - offset, y, paint);
         }

         for (int i = digits.length - 1; i >= 0; --i) {
            if (prefixIndex != 14) {
               // Each digit is shifted right by the prefix width so that it follows the prefix
               // symbol.
               CanvasHelper.drawBitmap(canvas, digitBitmaps[digits[i]], x + drawnWidth - offset + digitBitmaps[prefixIndex].getWidth(), y, paint);
            } else {
               CanvasHelper.drawBitmap(canvas, digitBitmaps[digits[i]], x + drawnWidth - offset, y, paint);
            }

            drawnWidth += digitBitmaps[digits[i]].getWidth();
         }
      } else if (align == 0) {
         // Zero ignores any prefix. With right alignment it is shifted left by a fixed 19 pixels
         // rather than by the bitmap's measured width.
         CanvasHelper.drawBitmap(canvas, digitBitmaps[0], x - 19, y, paint);
      } else {
         CanvasHelper.drawBitmap(canvas, digitBitmaps[0], x, y, paint);
      }

   }
}
