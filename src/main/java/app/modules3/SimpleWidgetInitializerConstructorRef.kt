/*
 * Singleton no-argument factory that returns a new SimpleWidgetInitializer on every call.
 */
package app.modules3

import widgetinitializers.SimpleWidgetInitializer

object SimpleWidgetInitializerConstructorRef : () -> Any {
    override fun invoke(): Any {
        return SimpleWidgetInitializer()
    }
}
