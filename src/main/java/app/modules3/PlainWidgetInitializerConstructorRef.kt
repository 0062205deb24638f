/*
 * Singleton no-argument factory that returns a new PlainWidgetInitializer on every call.
 */
package app.modules3

import widgetinitializers.PlainWidgetInitializer

object PlainWidgetInitializerConstructorRef : () -> Any {
    override fun invoke(): Any {
        return PlainWidgetInitializer()
    }
}
