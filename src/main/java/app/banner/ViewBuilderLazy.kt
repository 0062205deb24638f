/*
 * Builds an IKViewBuilder by resolving it from the given scope, passing qualifier as name and args
 * as params; it is used as a lazy initializer.
 */
package app.banner

import scope.Scope
import app.params.ParamsHolder
import app.press.IKViewBuilder
import app.resolve.unwrap

class ViewBuilderLazy(@JvmField val resolver: Scope, @JvmField val qualifier: Any?, @JvmField val args: Array<out Any?>) : Function0<IKViewBuilder> {
  override fun invoke(): IKViewBuilder {
    return resolver.resolveProvider(
        type = IKViewBuilder::class,
        name = qualifier,
        params = ParamsHolder(*args)
    ).unwrap()
  }
}
