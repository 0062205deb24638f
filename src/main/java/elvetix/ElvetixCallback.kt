/*
 * Declares a callback type that receives state map updates.
 */
package elvetix

import callbacks.Callback
import state.StateMap

interface ElvetixCallback : Callback {
    fun onUpdate(stateMap: StateMap)
}
