package com.quadarix.core;

import com.quadarix.core.errors.MIError;
import java.util.HashMap;

/** Receives the images of a batch by URL, or the error. */
public interface OnMultipleImagesLoadedListener {
    void onResult(HashMap<String, MPImageBatchItem> images, MIError error);
}
