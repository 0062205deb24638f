/*
 * Appends the string literal "sortKey", the same as SortKeyAttribute, for use as a feature
 * property key.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object SortKeyGetter2 : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.literal("sortKey")
    }
}
