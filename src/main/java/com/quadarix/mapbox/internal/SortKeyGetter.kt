package com.quadarix.mapbox.internal

import xs.a_2 as Expression

/**
 * Emits the same "sortKey" key as SortKeyPropertyGetter; keep both in step.
 */
internal object SortKeyGetter : (Expression.b_2) -> Unit {

    override fun invoke(builder: Expression.b_2) {
        builder.g("sortKey")
    }
}
