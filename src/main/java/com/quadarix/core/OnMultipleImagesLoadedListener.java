package com.quadarix.core;

import com.quadarix.core.errors.MIError;
import java.util.Map;

/** Receives the images of a batch by URL, or the error. */
public interface OnMultipleImagesLoadedListener {
    void onResult(Map<String, MPImageBatchItem> images, MIError error);
}
