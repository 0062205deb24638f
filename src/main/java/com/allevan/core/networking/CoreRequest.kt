/*
 * Groups request bodies under a sealed base. Its only subtype here, Registration, serializes a
 * token, a platform, a locale and an opt-in flag, using snake_case keys where annotated.
 */
package com.allevan.core.networking

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

public sealed class CoreRequest {
    @Serializable
    data class Registration(
        @SerialName("registration_token") val registrationToken: String? = null,
        val platform: String,
        val locale: String,
        @SerialName("is_optin") val isOptin: Boolean? = null,
    ) {
        /**
         * Fixes platform to "android", so callers pass only the token, locale and opt-in flag. The
         * token and the flag may still be null.
         */
        constructor(registrationToken: String?, locale: String, isOptin: Boolean?) : this(
            registrationToken = registrationToken,
            platform = "android",
            locale = locale,
            isOptin = isOptin,
        )
    }
}
