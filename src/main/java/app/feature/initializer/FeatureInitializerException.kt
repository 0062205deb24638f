/*
 * Defines the errors raised while turning feature parameters into a layout. Each error has a fixed
 * message prefix, and some messages include the raw parameters.
 */
package app.feature.initializer

import kotlinx.serialization.json.JsonElement

sealed class FeatureInitializerException : Throwable() {

    internal class MissingParamsException : FeatureInitializerException() {
        /**
         * This message is built again on every read, but its text never changes.
         */
        override val message: String
            get() = "[FeatureInitializerException] Couldn't retrieve Layout, parameters were required but not provided."
    }

    internal class DecodeParamsException(params: JsonElement) : FeatureInitializerException() {
        override val message: String = "[FeatureInitializerException] Couldn't decode parameters $params"
    }

    /**
     * Accepts null params, and then the message ends with null.
     */
    internal class UnsatisfiedParamsException(params: JsonElement?) : FeatureInitializerException() {
        override val message: String =
            "[FeatureInitializerException] Provided parameters doesn't meet the requirements to show this layout : $params"
    }
}
