package com.quadarix.core;

import android.graphics.Bitmap;
import com.quadarix.core.errors.MIError;

/** Receives one loaded image, or the error. */
public interface OnSingleImageLoadedListener {
    void onResult(Bitmap bitmap, MIError error);
}
