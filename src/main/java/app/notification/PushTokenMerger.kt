/*
 * On merge, the cloud token always wins, even when it is null.
 */
package app.notification

import app.localstorage.ProjectLocalStorage

object PushTokenMerger : Function3<ProjectLocalStorage, String?, String?, String?> {
    override fun invoke(storage: ProjectLocalStorage, localValue: String?, cloudValue: String?): String? {
        return cloudValue
    }
}
