package com.quadarix.mapbox.internal

import xs.a_2

internal object LabelHaloBlurFallbackGet : (a_2.b_2) -> Unit by {
    /**
     * Same body as LabelHaloBlurGet, which passes the "labelHaloBlur" key too.
     */
    it.g("labelHaloBlur")
}
