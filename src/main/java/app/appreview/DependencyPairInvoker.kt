/*
 * Adapts a two-argument factory so that its inputs come from a Resolver instead of from the
 * caller.
 */
package app.appreview

import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.unwrap
import app.localstorage.ProjectLocalStorage as LocalStorage
import app.config.AppConfigRepository as BuildConfigProvider

public class DependencyPairInvoker(public val invoker: (Any?, Any?) -> Any?) : (Any?, Any?) -> Any? {
    /**
     * The receiver must be a Resolver. Local storage and config are each resolved with a fresh
     * empty ParamsHolder, unwrapped, and passed in that order. arg1 is ignored.
     */
    override fun invoke(receiver: Any?, arg1: Any?): Any? {
        val scope = receiver as Resolver
        return invoker(
            unwrap(scope.resolveProvider(LocalStorage::class, Unit, ParamsHolder())),
            unwrap(scope.resolveProvider(BuildConfigProvider::class, Unit, ParamsHolder()))
        )
    }
}
