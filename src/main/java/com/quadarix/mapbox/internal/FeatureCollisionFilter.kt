package com.quadarix.mapbox.internal

import com.quadarix.core.MPLabelType
import com.quadarix.mapbox.attributes.GeneralAttributes

import xs.a_2 as Expression

/**
 * Adds ISFEATURE paired with true and hasCollision paired with false, then one nested "any" group
 * of the marker and floating checks.
 */
internal object FeatureCollisionFilter : (Expression.b_2) -> Unit {

    private object IsFeatureTrueFilter : (Expression.b_2) -> Unit {

        private object IsFeatureGetter : (Expression.b_2) -> Unit {
            override fun invoke(builder: Expression.b_2) {
                // The key comes from GeneralAttributes, so renaming the attribute there changes
                // this check too.
                val isFeatureAttribute = GeneralAttributes.ISFEATURE.attribute
                builder.g(isFeatureAttribute)
            }
        }

        override fun invoke(builder: Expression.b_2) {
            builder.d(IsFeatureGetter)
            builder.h(true)
        }
    }

    private object HasCollisionFalseFilter : (Expression.b_2) -> Unit {

        private object HasCollisionGetter : (Expression.b_2) -> Unit {
            override fun invoke(builder: Expression.b_2) {
                builder.g("hasCollision")
            }
        }

        override fun invoke(builder: Expression.b_2) {
            builder.d(HasCollisionGetter)
            builder.h(false)
        }
    }

    private object MarkerOrFloatingFilter : (Expression.b_2) -> Unit {

        private object HasMarkerTrueFilter : (Expression.b_2) -> Unit {

            private object HasMarkerGetter : (Expression.b_2) -> Unit {
                override fun invoke(builder: Expression.b_2) {
                    builder.g("hasMarker")
                }
            }

            override fun invoke(builder: Expression.b_2) {
                builder.d(HasMarkerGetter)
                builder.h(true)
            }
        }

        private object FloatingLabelTypeFilter : (Expression.b_2) -> Unit {

            private object LabelTypeGetter : (Expression.b_2) -> Unit {
                override fun invoke(builder: Expression.b_2) {
                    builder.g("labelType")
                }
            }

            override fun invoke(builder: Expression.b_2) {
                builder.d(LabelTypeGetter)
                // The value comes from MPLabelType.FLOATING, so it follows that enum's typeValue.
                val floatingValue = MPLabelType.FLOATING.typeValue
                builder.g(floatingValue)
            }
        }

        override fun invoke(builder: Expression.b_2) {
            builder.c(HasMarkerTrueFilter)
            builder.c(FloatingLabelTypeFilter)
        }
    }

    override fun invoke(builder: Expression.b_2) {
        builder.c(IsFeatureTrueFilter)
        builder.c(HasCollisionFalseFilter)

        // A separate builder keeps the two checks inside one "any" group instead of beside the
        // outer checks.
        val anyExpressionBuilder = Expression.b_2("any")
        MarkerOrFloatingFilter(anyExpressionBuilder)
        // Only the result built by a() is added; the temporary builder itself is not kept.
        builder.b.add(anyExpressionBuilder.a())
    }
}
