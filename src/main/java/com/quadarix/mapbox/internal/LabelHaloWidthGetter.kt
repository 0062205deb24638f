package com.quadarix.mapbox.internal

import xs.a_2 as Expression

/**
 * Emits the same "labelHaloWidth" key as LabelHaloWidthPropertyGetter; keep both in step.
 */
internal object LabelHaloWidthGetter : (Expression.b_2) -> Unit {

    override fun invoke(builder: Expression.b_2) {
        builder.g("labelHaloWidth")
    }
}
