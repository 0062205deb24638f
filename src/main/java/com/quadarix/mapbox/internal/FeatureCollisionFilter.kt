/*
 * Adds three property tests to a Mapbox expression builder supplied by the caller. The ISFEATURE
 * attribute must equal true, "hasCollision" must equal false, and either "hasMarker" equals true
 * or "labelType" equals the FLOATING type value. Getter objects write a property-name literal
 * inside a "get". Filter objects wrap that get and a literal in an "==". The caller's own operator
 * decides how the three top-level arguments combine.
 */
package com.quadarix.mapbox.internal

import com.quadarix.core.MPLabelType
import com.quadarix.mapbox.attributes.GeneralAttributes

import com.mapbox.maps.extension.style.expressions.generated.Expression

internal object FeatureCollisionFilter : (Expression.ExpressionBuilder) -> Unit {

    private object IsFeatureTrueFilter : (Expression.ExpressionBuilder) -> Unit {

        private object IsFeatureGetter : (Expression.ExpressionBuilder) -> Unit {
            override fun invoke(builder: Expression.ExpressionBuilder) {
                val isFeatureAttribute = GeneralAttributes.ISFEATURE.attribute
                builder.literal(isFeatureAttribute)
            }
        }

        override fun invoke(builder: Expression.ExpressionBuilder) {
            builder.get(IsFeatureGetter)
            builder.literal(true)
        }
    }

    private object HasCollisionFalseFilter : (Expression.ExpressionBuilder) -> Unit {

        private object HasCollisionGetter : (Expression.ExpressionBuilder) -> Unit {
            override fun invoke(builder: Expression.ExpressionBuilder) {
                builder.literal("hasCollision")
            }
        }

        /**
         * When a feature has no hasCollision property, get yields null, which does not equal
         * false, so that feature fails this test.
         */
        override fun invoke(builder: Expression.ExpressionBuilder) {
            builder.get(HasCollisionGetter)
            builder.literal(false)
        }
    }

    private object MarkerOrFloatingFilter : (Expression.ExpressionBuilder) -> Unit {

        private object HasMarkerTrueFilter : (Expression.ExpressionBuilder) -> Unit {

            private object HasMarkerGetter : (Expression.ExpressionBuilder) -> Unit {
                override fun invoke(builder: Expression.ExpressionBuilder) {
                    builder.literal("hasMarker")
                }
            }

            override fun invoke(builder: Expression.ExpressionBuilder) {
                builder.get(HasMarkerGetter)
                builder.literal(true)
            }
        }

        private object FloatingLabelTypeFilter : (Expression.ExpressionBuilder) -> Unit {

            private object LabelTypeGetter : (Expression.ExpressionBuilder) -> Unit {
                override fun invoke(builder: Expression.ExpressionBuilder) {
                    builder.literal("labelType")
                }
            }

            override fun invoke(builder: Expression.ExpressionBuilder) {
                builder.get(LabelTypeGetter)
                val floatingValue = MPLabelType.FLOATING.typeValue
                builder.literal(floatingValue)
            }
        }

        /**
         * Both tests go into whatever builder is passed in, and the top-level invoke passes an
         * "any" builder so that either condition is enough.
         */
        override fun invoke(builder: Expression.ExpressionBuilder) {
            builder.eq(HasMarkerTrueFilter)
            builder.eq(FloatingLabelTypeFilter)
        }
    }

    override fun invoke(builder: Expression.ExpressionBuilder) {
        builder.eq(IsFeatureTrueFilter)
        builder.eq(HasCollisionFalseFilter)

        // The "any" expression is built on its own and added as one argument so its two tests stay
        // grouped. If they were appended directly, they would join the caller's top-level operator
        // instead.
        val anyExpressionBuilder = Expression.ExpressionBuilder("any")
        MarkerOrFloatingFilter(anyExpressionBuilder)
        builder.arguments.add(anyExpressionBuilder.build())
    }
}
