/*
 * Defines a closed set of errors for widget parameters that cannot be found, are not provided,
 * cannot be cast or cannot be decoded. Because the class is sealed, a `when` over it can cover
 * every case. Each subclass builds its message text on every read from the value it carries.
 */
package widgets.ui

import kotlinx.serialization.json.JsonElement
import serialization.SerializableFormat

sealed class WidgetException : Throwable() {

    class ParametersNotFoundException(val json: JsonElement) : WidgetException() {
        /**
         * The whole JSON element is put into the message, so the text grows with the payload.
         */
        override val message: String get() = "[WidgetException] Couldn't bind widget, couldn't find valid parameters in $json."
    }

    class ParametersMissingException : WidgetException() {
        override val message: String get() = "[WidgetException] Couldn't bind widget, parameters were required but not provided."
    }

    class ParametersCastException(val params: SerializableFormat<*>) : WidgetException() {
        override val message: String get() = "[WidgetException] Couldn't cast parameters $params"
    }

    class ParametersDecodeException(val json: JsonElement) : WidgetException() {
        override val message: String get() = "[WidgetException] Couldn't decode parameters $json"
    }
}
