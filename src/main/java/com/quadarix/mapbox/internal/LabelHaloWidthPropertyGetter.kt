package com.quadarix.mapbox.internal

import xs.a_2 as Expression

/**
 * Emits the same "labelHaloWidth" key as LabelHaloWidthGetter; keep both in step.
 */
internal object LabelHaloWidthPropertyGetter : (Expression.b_2) -> Unit {

    override fun invoke(builder: Expression.b_2) {
        builder.g("labelHaloWidth")
    }
}
