/*
 * Image provider whose four methods all do nothing, so the listeners passed to the load calls are
 * never called back.
 */
package com.quadarix.core

/**
 * Noop implementation of [com.quadarix.core.MPImageProviderInterface].
 */
internal class NoOpImageProvider : MPImageProviderInterface {
    override fun loadImageAsync(imageUrl: String, listener: OnSingleImageLoadedListener) {
        // No-op
    }

    override fun loadImagesAsync(
        imageUrlList: List<String>,
        listener: OnMultipleImagesLoadedListener
    ) {
        // No-op
    }

    override fun clearCache() {
        // No-op
    }

    override fun terminate() {
        // No-op
    }
}
