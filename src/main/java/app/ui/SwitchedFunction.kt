package app.ui

import app.imageservice.ImageState

internal class SwitchedFunction(
    private val kind: Int
) : (Any?) -> Any? {

    /**
     * Kind 0 maps an ImageState to its drawable. Other kinds return Unit.
     */
    override fun invoke(value: Any?): Any? =
        when (kind) {
            0 -> (value as ImageState).drawable
            else -> Unit
        }
}
