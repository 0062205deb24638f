package com.quadarix.core;

import java.util.List;

/** Loads images (icons, model textures) by URL. Only clearCache must be implemented. */
public interface MPImageProviderInterface {
    default void loadImageAsync(String imageUrl, OnSingleImageLoadedListener listener) {
    }

    default void loadImagesAsync(List<String> imageUrlList, OnMultipleImagesLoadedListener listener) {
    }

    void clearCache();

    default void terminate() {
    }
}
