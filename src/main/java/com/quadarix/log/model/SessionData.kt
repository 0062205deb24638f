/*
 * A mutable, serializable session record whose fields all default to null. create copies every
 * PlatformData field plus a component version, but leaves sessionStart and sessionId null until
 * startSession fills them. Three properties are written under different JSON keys (see their
 * SerialName).
 */
package com.quadarix.log.model

import dates.IsoDates
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.util.UUID

@Serializable
data class SessionData (
        @SerialName("sessionStartDate")
        var sessionStart : String? = null,
        var sessionId : String? = null,
        var deviceBrand: String? = null,
        var deviceModel: String? = null,
        var deviceType: String? = null,
        @SerialName("deviceOS")
        var deviceOperatingSystem: String? = null,
        @SerialName("deviceOSVersion")
        var deviceOperatingSystemVersion: String? = null,
        var hostApplicationName : String? = null,
        var component : String? = null,
        var componentVersion : String? = null


) {
    /**
     * Calling this again overwrites both values, so each call begins a new session with a fresh
     * random id.
     */
    fun startSession() {
        // The wall-clock time in milliseconds, turned into a string by IsoDates.fromMillis.
        sessionStart = IsoDates.fromMillis(System.currentTimeMillis())
        sessionId = UUID.randomUUID().toString()
    }

    companion object {
        @JvmStatic
        fun create(platform: PlatformData, componentVersion: String?): SessionData {
            val data = SessionData()
            data.deviceBrand = platform.deviceBrand
            data.deviceModel = platform.deviceModel
            data.deviceType = platform.deviceType
            data.deviceOperatingSystem = platform.deviceOS
            data.deviceOperatingSystemVersion = platform.deviceOSVersion
            data.hostApplicationName = platform.hostApplicationName
            data.component = platform.component
            // This is the only field not taken from platform, and it may stay null.
            data.componentVersion = componentVersion
            return data
        }
    }
}
