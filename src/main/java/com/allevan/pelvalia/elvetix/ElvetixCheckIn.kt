/*
 * Serializable record of one check-in; attempts can change in place, and date defaults to the
 * creation time.
 */
package com.allevan.pelvalia.elvetix

import kotlinx.serialization.Serializable

@Serializable
data class ElvetixCheckIn(
    val checkInUrl: String,
    val moduleId: String,
    val project: String,
    var attempts: Int = 0,
    val date: Long = System.currentTimeMillis()
)
