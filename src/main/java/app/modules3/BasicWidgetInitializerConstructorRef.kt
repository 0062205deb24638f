/*
 * Singleton no-argument factory that returns a new BasicWidgetInitializer on every call.
 */
package app.modules3

import widgetinitializers.BasicWidgetInitializer

object BasicWidgetInitializerConstructorRef : () -> Any {
    override fun invoke(): Any {
        return BasicWidgetInitializer()
    }
}
