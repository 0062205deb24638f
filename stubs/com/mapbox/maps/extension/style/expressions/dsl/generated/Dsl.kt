// Stand-in for the Mapbox SDK (com.mapbox.maps.extension.style.expressions.dsl.generated): top-level expression DSL.
@file:JvmName("ExpressionDsl")
package com.mapbox.maps.extension.style.expressions.dsl.generated

import com.mapbox.maps.extension.style.expressions.generated.Expression

fun all(block: Expression.ExpressionBuilder.() -> Unit) = Expression.all(block)
fun any(block: Expression.ExpressionBuilder.() -> Unit) = Expression.any(block)
fun eq(block: Expression.ExpressionBuilder.() -> Unit) = Expression.eq(block)
fun get(key: String) = Expression.get(key)
fun get(block: Expression.ExpressionBuilder.() -> Unit) = Expression.get(block)
fun image(block: Expression.ImageBuilder.() -> Unit) = Expression.image(block)
fun interpolate(block: Expression.InterpolatorBuilder.() -> Unit) = Expression.interpolate(block)
fun switchCase(block: Expression.ExpressionBuilder.() -> Unit) = Expression.switchCase(block)
fun literal(value: String) = Expression.literal(value)
fun literal(value: Double) = Expression.literal(value)
fun literal(value: Long) = Expression.literal(value)
fun literal(value: Boolean) = Expression.literal(value)
