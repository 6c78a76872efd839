/*
 * Declares one operation that turns a ResourceRequest2 into an Android Bitmap.
 */
package com.tt.ug.reward.game;

import android.graphics.Bitmap;

public interface BitmapProvider {
  Bitmap decodeBitmap(ResourceRequest2 request);
}
