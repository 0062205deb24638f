/*
 * Adds a flushEdits operation on top of the platform InputConnection contract.
 */
package text.input

import android.view.inputmethod.InputConnection

interface EditingInputConnection : InputConnection {
    fun flushEdits()
}
