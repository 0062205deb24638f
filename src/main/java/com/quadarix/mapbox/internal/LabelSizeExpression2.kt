package com.quadarix.mapbox.internal

import xs.a_2

/**
 * The lambda after `by` supplies invoke, so this singleton can be passed wherever an (a_2.b_2) ->
 * Unit is expected.
 */
internal object LabelSizeExpression2 : (a_2.b_2) -> Unit by {
  it.g("labelSize")
}
