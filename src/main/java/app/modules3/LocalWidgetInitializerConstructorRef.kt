/*
 * Singleton no-argument factory that returns a new LocalWidgetInitializer on every call.
 */
package app.modules3

import widgetinitializers.LocalWidgetInitializer

object LocalWidgetInitializerConstructorRef : () -> Any {
    override fun invoke(): Any {
        return LocalWidgetInitializer()
    }
}
