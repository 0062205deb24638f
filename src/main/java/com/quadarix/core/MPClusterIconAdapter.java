package com.quadarix.core;

import android.graphics.Bitmap;
import java.util.List;

/** Draws the icon of a location cluster. */
public interface MPClusterIconAdapter {
    Bitmap getImage(List<MPLocation> locations);
}
