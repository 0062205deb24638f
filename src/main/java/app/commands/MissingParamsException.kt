/*
 * Signals a kind-0 command called with no element; one shared instance is reused.
 */
package app.commands

class MissingParamsException(message: String) : IllegalArgumentException(message){
    companion object {
        val MISSING_PARAMS: MissingParamsException =
            MissingParamsException("ParameterizedCommand was missing actual Params")
    }
}
