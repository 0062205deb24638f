/*
 * A function that ignores its argument and always returns the stored value.
 */
package app.text.parser

internal class ConstantFunction(private val value: Any?) : (Any?) -> Any? {
    override fun invoke(t1: Any?): Any? = value
}
