/*
 * Factory wrapping the given JwtExpirationChecker in a new JwtLogoutHandler per call.
 */
package app.modules

import logout.JwtExpirationChecker
import logout.JwtLogoutHandler

object JwtExpirationCheckerFactory : Function1<JwtExpirationChecker, Any> {
    override fun invoke(p0: JwtExpirationChecker): Any {
        return JwtLogoutHandler(p0)
    }
}
