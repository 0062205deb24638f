package com.quadarix.mapbox.internal

import xs.a_2

/**
 * LabelMaxWidthStop and LabelMaxWidthFallback both pass the same "labelMaxWidth" key.
 */
internal object LabelMaxWidthMatch : (a_2.b_2) -> Unit by {
    it.d(LabelMaxWidthStop)
    /**
     * The two Double literals are placed between the two key objects, in this order.
     */
    it.e(0.0)
    it.e(9.999999999E9)
    it.d(LabelMaxWidthFallback)
}
