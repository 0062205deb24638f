/*
 * Argument exception whose shared INSTANCE reports a ParameterizedCondition without its Params.
 */
package app.conditions

class MissingParamsException(message: String) : IllegalArgumentException(message) {
    companion object {
        @JvmField
        val INSTANCE = MissingParamsException("ParameterizedCondition was missing actual Params")
    }
}
