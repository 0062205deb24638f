package veldenia

import app.press.IKViewBuilder
import app.resolve.ResolverUtils
import scope.Scope
import app.params.ParamsHolder

/** Resolves the [IKViewBuilder] from the scope when invoked. */
class ViewBuilderProvider(
    private val koin: Scope,
    private val qualifier: Any?,
    private val parameters: Array<Any?>,
) : () -> Any? {
  /**
   * Each call does a new lookup in the scope.
   */
  override fun invoke(): Any? {
      val type = IKViewBuilder::class
      // copyOf() yields a full copy, so the given parameters reach the lookup.
      val holder = ParamsHolder(parameters.copyOf())
      return ResolverUtils.unwrap(koin.resolveProvider(type, qualifier, holder))
  }
}
