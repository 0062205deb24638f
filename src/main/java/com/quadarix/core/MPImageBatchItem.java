package com.quadarix.core;

import android.graphics.Bitmap;

/** One image of a batch: the bitmap (null on failure) and the HTTP-like status code. */
public class MPImageBatchItem {

    private final Bitmap bitmap;
    private final int statusCode;

    public MPImageBatchItem(Bitmap bitmap, int statusCode) {
        this.bitmap = bitmap;
        this.statusCode = statusCode;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
