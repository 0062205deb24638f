/*
 * Singleton no-argument factory that returns a new DefaultWidgetInitializer on every call.
 */
package app.modules3

import widgetinitializers.DefaultWidgetInitializer

object DefaultWidgetInitializerConstructorRef : () -> Any {
    override fun invoke(): Any {
        return DefaultWidgetInitializer()
    }
}
