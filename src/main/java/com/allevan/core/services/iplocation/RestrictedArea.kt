package com.allevan.core.services.iplocation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Where the IP location service places the device, as the response's "location" field and the
 * restricted-area condition's parameter.
 */
@Serializable
enum class RestrictedArea {
    @SerialName("inRestrictedArea")
    IN_RESTRICTED_AREA,

    @SerialName("outsideRestrictedArea")
    OUTSIDE_RESTRICTED_AREA,
}
