package com.quadarix.mapbox.internal

import xs.a_2 as Expression

/**
 * Adds two checks to the caller's builder: isPolygon paired with true, then clipLayer paired with
 * false.
 */
internal object FillAndLabelFilter : (Expression.b_2) -> Unit {

    private object PolygonTrueMatchExpression : (Expression.b_2) -> Unit {
        private object IsPolygonGetter : (Expression.b_2) -> Unit {
            override fun invoke(builder: Expression.b_2) {
                builder.g("isPolygon")
            }
        }

        override fun invoke(builder: Expression.b_2) {
            builder.d(IsPolygonGetter)
            builder.h(true)
        }
    }

    private object ClipLayerFalseMatchExpression : (Expression.b_2) -> Unit {
        private object ClipLayerGetter : (Expression.b_2) -> Unit {
            override fun invoke(builder: Expression.b_2) {
                builder.g("clipLayer")
            }
        }

        override fun invoke(builder: Expression.b_2) {
            builder.d(ClipLayerGetter)
            builder.h(false)
        }
    }

    /**
     * Each check is built by its own object and handed to c, in this order.
     */
    override fun invoke(builder: Expression.b_2) {
        builder.c(PolygonTrueMatchExpression)
        builder.c(ClipLayerFalseMatchExpression)
    }
}
