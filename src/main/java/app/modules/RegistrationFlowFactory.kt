/*
 * Factory building a new JwtExpirationChecker from the registration manager, local storage and
 * root layout manager, the same three types, in the same order, that ServiceBindingLambda kind 0
 * resolves.
 */
package app.modules

import app.localstorage.ProjectLocalStorage
import app.di2.RootLayoutManager
import logout.JwtExpirationChecker
import manager.RegistrationManager

object RegistrationFlowFactory : Function3<RegistrationManager, ProjectLocalStorage, RootLayoutManager, Any> {
    override fun invoke(p0: RegistrationManager, p1: ProjectLocalStorage, p2: RootLayoutManager): Any {
        return JwtExpirationChecker(p0, p1, p2)
    }
}
