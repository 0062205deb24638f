// Stand-in for the Mapbox SDK (com.mapbox.maps.extension.style.expressions.generated): style expressions, built
// into their JSON form (a Value holding ["operator", arguments...] or a literal).
package com.mapbox.maps.extension.style.expressions.generated

import com.mapbox.bindgen.Value

class Expression private constructor(contents: Any?) : Value(contents) {

  /** An operator expression: ["operator", arguments...]. */
  constructor(operator: String, arguments: List<Expression>) : this(listOf<Value>(Value(operator)) + arguments)

  open class ExpressionBuilder(val operator: String) {
    val arguments = mutableListOf<Expression>()

    fun addArgument(expression: Expression) = apply { arguments.add(expression) }

    fun literal(value: String) = addArgument(Expression.literal(value))
    fun literal(value: Long) = addArgument(Expression.literal(value))
    fun literal(value: Double) = addArgument(Expression.literal(value))
    fun literal(value: Boolean) = addArgument(Expression.literal(value))
    fun literal(value: Int) = addArgument(Expression.literal(value.toLong()))

    fun get(key: String) = addArgument(Expression.get(key))
    fun get(block: ExpressionBuilder.() -> Unit) = addArgument(build("get", block))
    fun eq(block: ExpressionBuilder.() -> Unit) = addArgument(build("==", block))
    fun all(block: ExpressionBuilder.() -> Unit) = addArgument(build("all", block))
    fun any(block: ExpressionBuilder.() -> Unit) = addArgument(build("any", block))
    fun product(block: ExpressionBuilder.() -> Unit) = addArgument(build("*", block))
    fun switchCase(block: ExpressionBuilder.() -> Unit) = addArgument(build("case", block))
    fun image(block: ImageBuilder.() -> Unit) = addArgument(ImageBuilder().apply(block).build())
    fun interpolate(block: InterpolatorBuilder.() -> Unit) = addArgument(InterpolatorBuilder("interpolate").apply(block).build())
    fun zoom() = addArgument(Expression.zoom())

    open fun build() = Expression(operator, arguments.toList())
  }

  class InterpolatorBuilder(operator: String) : ExpressionBuilder(operator) {
    fun linear() = addArgument(Expression("linear", emptyList()))
    fun exponential(block: ExpressionBuilder.() -> Unit) = addArgument(build("exponential", block))
    fun stop(block: ExpressionBuilder.() -> Unit) = apply { ExpressionBuilder("").apply(block).arguments.forEach { addArgument(it) } }
  }

  class ImageBuilder : ExpressionBuilder("image")

  companion object {
    private fun build(operator: String, block: ExpressionBuilder.() -> Unit) = ExpressionBuilder(operator).apply(block).build()

    @JvmStatic fun literal(value: String) = Expression(value as Any)
    @JvmStatic fun literal(value: Long) = Expression(value as Any)
    @JvmStatic fun literal(value: Double) = Expression(value as Any)
    @JvmStatic fun literal(value: Boolean) = Expression(value as Any)
    @JvmStatic fun literal(value: List<Any>) = Expression("literal", listOf(Expression(value.map { toValue(it) })))
    @JvmStatic fun get(key: String) = Expression("get", listOf(literal(key)))
    @JvmStatic fun eq(vararg expressions: Expression) = Expression("==", expressions.toList())
    @JvmStatic fun product(vararg expressions: Expression) = Expression("*", expressions.toList())
    @JvmStatic fun zoom() = Expression("zoom", emptyList())
    @JvmStatic fun all(block: ExpressionBuilder.() -> Unit) = build("all", block)
    @JvmStatic fun any(block: ExpressionBuilder.() -> Unit) = build("any", block)
    @JvmStatic fun eq(block: ExpressionBuilder.() -> Unit) = build("==", block)
    @JvmStatic fun get(block: ExpressionBuilder.() -> Unit) = build("get", block)
    @JvmStatic fun switchCase(block: ExpressionBuilder.() -> Unit) = build("case", block)
    @JvmStatic fun image(block: ImageBuilder.() -> Unit) = ImageBuilder().apply(block).build()
    @JvmStatic fun interpolate(block: InterpolatorBuilder.() -> Unit) = InterpolatorBuilder("interpolate").apply(block).build()

    internal fun toValue(value: Any): Value = when (value) {
      is Value -> value
      is String -> Value(value)
      is Int -> Value(value.toLong())
      is Long -> Value(value)
      is Float -> Value(value.toDouble())
      is Double -> Value(value)
      is Boolean -> Value(value)
      is List<*> -> Value(value.map { toValue(it!!) })
      else -> throw IllegalArgumentException("Unsupported literal $value")
    }
  }
}
