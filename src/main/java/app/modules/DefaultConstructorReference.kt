/*
 * Zero-argument factory returning a new DefaultRegistrationPlugin on each call.
 */
package app.modules

import plugins.DefaultRegistrationPlugin

object DefaultConstructorReference : Function0<Any> {
    override fun invoke(): Any = DefaultRegistrationPlugin()
}
