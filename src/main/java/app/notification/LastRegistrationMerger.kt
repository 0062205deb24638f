/*
 * Merge rule for the stored registration: the cloud value always wins, even when it is null and a
 * local value exists.
 */
package app.notification

import com.allevan.core.notification.repository.Registration
import app.localstorage.ProjectLocalStorage

object LastRegistrationMerger :
    Function3<ProjectLocalStorage, Registration?, Registration?, Registration?> {
    override fun invoke(
        storage: ProjectLocalStorage,
        localValue: Registration?,
        cloudValue: Registration?
    ): Registration? {
        return cloudValue
    }
}
