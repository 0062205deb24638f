/*
 * Forwards composing-state changes to the platform input handler, but only while this binding is
 * the current session.
 */
package text.input

import core.Serializer

@Serializer
class ComposingBinding(
    val stateRef: IconRepository,
    val inputHandler: PlatformInputHandler,
) {
    fun updateComposing(old: IconLayer?, new: IconLayer) {
        if (stateRef.currentSession.get() == this) {
            inputHandler.updateState(old, new)
        }
    }
}
