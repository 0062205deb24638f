package ota

import com.allevan.core.content.manager.Content

/**
 * Brings content over the air: asks the content server for newer content and prepares it for the
 * content manager, which applies it on the next resume.
 */
interface OtaManager {
    /**
     * Returns the content prepared, or null when there is none newer or it could not be had (the
     * current content stays).
     */
    suspend fun update(): Content?
}
