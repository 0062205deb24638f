/*
 * Singleton no-argument factory that returns a new StaticWidgetInitializer on every call.
 */
package app.modules3

import widgetinitializers.StaticWidgetInitializer

object StaticWidgetInitializerConstructorRef : () -> Any {
    override fun invoke(): Any {
        return StaticWidgetInitializer()
    }
}
