/*
 * Acts as a no-argument function that asks the given Scope for an IKViewBuilder provider under the
 * qualifier and unwraps the result. ImageWidget wraps it in a Lazy for its view builder.
 */
package app.imagewidget

import app.params.ParamsHolder
import app.press.IKViewBuilder
import app.resolve.ResolverUtils
import scope.Scope

class ViewBuilderProvider(
    val factory: Scope,
    val qualifier: Any?,
    val args: Array<out Any?>,
) : () -> Any? {
    override fun invoke(): Any? {
        return ResolverUtils.unwrap(
            factory.resolveProvider(
                IKViewBuilder::class,
                qualifier,
                ParamsHolder(args.copyOf(0))
            )
        )
    }
}
