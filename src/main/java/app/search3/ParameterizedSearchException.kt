/*
 * Errors from parameterized search: parameters absent, or present but not decodable, the latter
 * keeping the raw JSON for its message.
 */
package app.search3

import kotlinx.serialization.json.JsonElement

sealed class ParameterizedSearchException: Throwable() {

    class MissingParametersException: ParameterizedSearchException()

    class DecodeFailedException(
        val element: JsonElement
    ): ParameterizedSearchException() {

        override val message: String
            get() = "[ParameterizedSearchProviderException] Couldn't decode parameters $element"
    }
}
