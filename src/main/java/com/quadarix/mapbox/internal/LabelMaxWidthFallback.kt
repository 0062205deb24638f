package com.quadarix.mapbox.internal

import xs.a_2

internal object LabelMaxWidthFallback : (a_2.b_2) -> Unit by {
    /**
     * Same body as LabelMaxWidthStop; LabelMaxWidthMatch references both objects.
     */
    it.g("labelMaxWidth")
}
