/*
 * Weighs entries in kilobytes, using the bitmap byte count with integer division by 1024, so
 * maxSize is a kilobyte budget.
 */
package app.imageservice

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.LruCache

public class DrawableLruCache(maxSize: Int) : LruCache<String, Drawable>(maxSize) {
    public override fun sizeOf(key: String, value: Drawable): Int {
        // Non-bitmap drawables each count as 1.
        if (value !is BitmapDrawable) {
            return 1
        }
        return value.bitmap.getByteCount() / 1024
    }
}
