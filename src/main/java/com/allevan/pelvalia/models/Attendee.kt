/*
 * Serializable record holding an attendee's postal code, which defaults to null.
 */
package com.allevan.pelvalia.models

import kotlinx.serialization.Serializable

@Serializable
data class Attendee(
    var postalCode: String? = null,
)
