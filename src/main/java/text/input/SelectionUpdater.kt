/*
 * Wraps a View to push selection and composition ranges to the system InputMethodManager. It also
 * builds a KeyboardController for the same view.
 */
package text.input

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import core.Serializer
import keyboard.KeyboardController

@Serializer
class SelectionUpdater(
    val view: View,
) {
    /**
     * Resolved on first use without locking, so concurrent first access from several threads is
     * not guarded.
     */
    private val imm by lazy(LazyThreadSafetyMode.NONE) {
        view.context.getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager
    }

    val inputMethodHelper = KeyboardController(
        view
    )

    fun updateSelection(
        start: Int,
        end: Int,
        compositionStart: Int,
        compositionEnd: Int
    ) {
        imm.updateSelection(view, start, end, compositionStart, compositionEnd)
    }
}
