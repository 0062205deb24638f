package com.allevan.pelvalia.models

import app.serialization.DeviceSessionSerializer
import kotlinx.serialization.Serializable

/**
 * The session of this device for one project, stored as its id alone.
 */
@Serializable(with = DeviceSessionSerializer::class)
data class DeviceSession(val id: String)
