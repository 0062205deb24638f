/*
 * Serializable push-token record with API URL and project; opt-in flag and locale default to null.
 */
package com.allevan.core.notification.repository

import kotlinx.serialization.Serializable

@Serializable
data class Registration(
    val apiUrl: String,
    val project: String,
    val pushToken: String,
    val isOptIn: Boolean? = null,
    val locale: String? = null
)
