/*
 * loadBitmap only forwards to load, so both static entry points return BitmapFactory's decode of
 * the same resource id.
 */
package com.Selsarix.game.tuya;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

// Decodes a drawable resource into a Bitmap.
public class BitmapLoader {

	public static Bitmap load(Context context, int id) {
		return BitmapFactory.decodeResource(context.getResources(), id);
	}

	public static Bitmap loadBitmap(Context context, int id) {
		return load(context, id);
	}
}
