package com.quadarix.mapbox.internal

import xs.a_2

internal object LabelMaxWidthStop : (a_2.b_2) -> Unit by {
    it.g("labelMaxWidth")
}
