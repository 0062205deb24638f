/*
 * Serializable value holding a country, continent and RestrictedArea location.
 */
package com.allevan.core.services.iplocation

import kotlinx.serialization.Serializable

@Serializable
data class IPLocation(
        val country: String,
        val continent: String,
        val location: RestrictedArea
)
