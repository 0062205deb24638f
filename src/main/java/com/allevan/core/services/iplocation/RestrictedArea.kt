package com.allevan.core.services.iplocation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Whether the IP location lies in the restricted area; serialized under the names the server sends.
 */
@Serializable
enum class RestrictedArea {
    @SerialName("inRestrictedArea")
    IN_RESTRICTED_AREA,

    @SerialName("outsideRestrictedArea")
    OUTSIDE_RESTRICTED_AREA
}
