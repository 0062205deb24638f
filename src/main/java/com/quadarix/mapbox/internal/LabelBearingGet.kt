/*
 * Expression block that writes the literal key "labelBearing", which a surrounding get expression
 * turns into a per-feature property lookup.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression
import kotlin.jvm.internal.Lambda

internal object LabelBearingGet : Lambda<Unit>(1), Function1<Expression.ExpressionBuilder, Unit> {
    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.literal("labelBearing")
    }
}
