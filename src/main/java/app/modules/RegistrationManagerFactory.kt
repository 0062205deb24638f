/*
 * Eight-argument factory forwarding every parameter unchanged and in order to a new
 * RegistrationManager. Local storage, the preparer, the custom logout action, the content manager
 * and the remote state storage may be null, while the layout manager, processor and device session
 * manager are declared non-null.
 */
package app.modules

import app.di2.RootLayoutManager
import app.localstorage.ProjectLocalStorage
import content.manager.ContentManager
import account.DeviceSessionManager
import app.remotestate.RemoteStateStorage
import manager.RegistrationManager
import plugins.CustomLogoutAction
import plugins.RegistrationPreparer
import plugins.RegistrationProcessor

object RegistrationManagerFactory : Function8<
        ProjectLocalStorage?, RootLayoutManager, RegistrationPreparer?, RegistrationProcessor,
        DeviceSessionManager, CustomLogoutAction?, ContentManager?, RemoteStateStorage?, Any,
        > {
    override fun invoke(
        p0: ProjectLocalStorage?,
        p1: RootLayoutManager,
        p2: RegistrationPreparer?,
        p3: RegistrationProcessor,
        p4: DeviceSessionManager,
        p5: CustomLogoutAction?,
        p6: ContentManager?,
        p7: RemoteStateStorage?,
    ): Any = RegistrationManager(p0, p1, p2, p3, p4, p5, p6, p7)
}
