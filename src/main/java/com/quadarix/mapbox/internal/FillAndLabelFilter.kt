/*
 * Adds two tests to a builder supplied by the caller: "isPolygon" must equal true and "clipLayer"
 * must equal false. Each match object wraps a get of its property name and a literal in an "==".
 * The caller's operator decides how the two tests combine.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object FillAndLabelFilter : (Expression.ExpressionBuilder) -> Unit {

    private object PolygonTrueMatchExpression : (Expression.ExpressionBuilder) -> Unit {
        private object IsPolygonGetter : (Expression.ExpressionBuilder) -> Unit {
            override fun invoke(builder: Expression.ExpressionBuilder) {
                builder.literal("isPolygon")
            }
        }

        override fun invoke(builder: Expression.ExpressionBuilder) {
            builder.get(IsPolygonGetter)
            builder.literal(true)
        }
    }

    private object ClipLayerFalseMatchExpression : (Expression.ExpressionBuilder) -> Unit {
        private object ClipLayerGetter : (Expression.ExpressionBuilder) -> Unit {
            override fun invoke(builder: Expression.ExpressionBuilder) {
                builder.literal("clipLayer")
            }
        }

        /**
         * When a feature has no clipLayer property, get yields null, which is not equal to false,
         * so that feature is rejected.
         */
        override fun invoke(builder: Expression.ExpressionBuilder) {
            builder.get(ClipLayerGetter)
            builder.literal(false)
        }
    }

    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.eq(PolygonTrueMatchExpression)
        builder.eq(ClipLayerFalseMatchExpression)
    }
}
