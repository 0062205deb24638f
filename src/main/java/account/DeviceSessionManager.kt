package account

import com.allevan.pelvalia.models.DeviceSession

/**
 * Gives access to the device session of the current user. If a device session can not be found
 * for the current user, a new device session gets created.
 */
interface DeviceSessionManager {
    fun getOrCreateSession(project: String) : DeviceSession

    /**
     * Replaces any stored session for the project with a new one.
     */
    fun resetSession(project: String)
}
