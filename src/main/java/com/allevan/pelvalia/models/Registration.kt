/*
 * Serializable flag recording whether registration happened. It has no default, so callers must
 * supply it.
 */
package com.allevan.pelvalia.models

import kotlinx.serialization.Serializable

@Serializable
data class Registration(var isRegistered: Boolean)
