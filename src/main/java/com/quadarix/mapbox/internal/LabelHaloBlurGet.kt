package com.quadarix.mapbox.internal

import xs.a_2

internal object LabelHaloBlurGet : (a_2.b_2) -> Unit by {
    /**
     * Same key as LabelHaloBlurFallbackGet; both exist as separate singletons.
     */
    it.g("labelHaloBlur")
}
