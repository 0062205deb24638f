/*
 * Serializable pair of a version name and an instant, the instant using a custom serializer.
 */
package com.allevan.lorroren.appreview.localstorage

import bg.InstantSerializer
import java.time.Instant
import kotlinx.serialization.Serializable

@Serializable
data class AppReviewRequest(
    val versionName: String,
    @Serializable(InstantSerializer::class) val instant: Instant,
)
