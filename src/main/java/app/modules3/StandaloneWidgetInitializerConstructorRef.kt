/*
 * Singleton no-argument factory that returns a new StandaloneWidgetInitializer on every call.
 */
package app.modules3

import widgetinitializers.StandaloneWidgetInitializer

object StandaloneWidgetInitializerConstructorRef : () -> Any {
    override fun invoke(): Any {
        return StandaloneWidgetInitializer()
    }
}
