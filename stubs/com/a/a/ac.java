/*
 * Replacement for the image loader's bitmap transform: a(Bitmap) makes the new bitmap, a() names it.
 */
package com.a.a;

import android.graphics.Bitmap;

public interface ac {
    Bitmap a(Bitmap source);

    String a();
}
