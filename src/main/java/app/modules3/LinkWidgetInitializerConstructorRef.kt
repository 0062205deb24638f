/*
 * Builds a LinkWidgetInitializer from its one argument, which must be a LinkResolver, or the cast
 * throws.
 */
package app.modules3

import linkresolver.LinkResolver
import widgetinitializers.LinkWidgetInitializer

object LinkWidgetInitializerConstructorRef : (Any) -> Any {
    override fun invoke(arg1: Any): Any {
        return LinkWidgetInitializer(arg1 as LinkResolver)
    }
}
