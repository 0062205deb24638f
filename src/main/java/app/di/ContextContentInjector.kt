/*
 * Looks up three dependencies from the resolver and passes them, unwrapped but not cast, to the
 * delegate as Context, ContentManager and then the configuration repository. Each lookup uses a
 * Unit qualifier and an empty ParamsHolder, and the delegate's result is returned unchanged.
 */
package app.di

import android.content.Context
import content.manager.ContentManager
import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.ResolverUtils
import app.config.AppConfigRepository as BuildConfigProvider

class ContextContentInjector(val delegate: (Any?, Any?, Any?) -> Any?) :
  (Resolver, ParamsHolder) -> Any? {
  override fun invoke(resolver: Resolver, parameters: ParamsHolder): Any? {
    val context =
      ResolverUtils.unwrap(resolver.resolveProvider(Context::class, Unit, ParamsHolder(*arrayOf<Any?>())))
    val contentManager =
      ResolverUtils.unwrap(
        resolver.resolveProvider(ContentManager::class, Unit, ParamsHolder(*arrayOf<Any?>())),
      )
    // In this file BuildConfigProvider is an import alias for AppConfigRepository, so the lookup
    // key is AppConfigRepository and not the versionprovider type that ContentManagerFactory
    // takes.
    val buildConfigProvider =
      ResolverUtils.unwrap(
        resolver.resolveProvider(BuildConfigProvider::class, Unit, ParamsHolder(*arrayOf<Any?>())),
      )
    return delegate.invoke(context, contentManager, buildConfigProvider)
  }
}
