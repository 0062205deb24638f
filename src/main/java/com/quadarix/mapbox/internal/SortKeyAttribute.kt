/*
 * Appends the string literal "sortKey" to the builder, for use as a feature property key.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object SortKeyAttribute : (Expression.ExpressionBuilder) -> Unit {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.literal("sortKey")
    }
}
