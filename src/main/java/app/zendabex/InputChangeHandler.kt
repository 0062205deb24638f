/*
 * Serves two kinds of input, chosen by which constructor built it. Mode 0 stores an incoming
 * string in the text state and forwards it to the callback. Mode 1 subtracts an incoming float
 * from the shared FloatRef and forwards the new total.
 */
package app.zendabex

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref.FloatRef

class InputChangeHandler : (Any?) -> Any? {
    @JvmField val mode: Int
    @JvmField val callback: (Any?) -> Any?
    @JvmField val state: Any

    constructor(textState: MutableState<String>, callback: (Any?) -> Any?) {
        mode = 0
        this.callback = callback
        state = textState
    }

    constructor(offset: FloatRef, callback: (Any?) -> Any?) {
        mode = 1
        state = offset
        this.callback = callback
    }

    override fun invoke(newValue: Any?): Any? {
        when (mode) {
            0 -> {
                val text = newValue as String
                (state as MutableState<String>).value = text
                callback.invoke(text)
            }
            else -> {
                val offset = state as FloatRef
                // The value is subtracted, not added: with an offset of 20f and an input of 5f,
                // the offset becomes 15f and the callback receives 15f.
                offset.element -= newValue as Float
                callback.invoke(offset.element)
            }
        }
        return Unit
    }
}
