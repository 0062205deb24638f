package app.widgets4

import app.params.ParamsHolder
import app.press.IKViewBuilder
import app.resolve.ResolverUtils
import scope.Scope

/**
 * Resolves an [IKViewBuilder] from [registry] when invoked.
 */
class DependencyResolver(
    private val registry: Scope,
    private val qualifier: Any?,
    private val parameters: Array<Any?>,
) : () -> Any? {
    /**
     * Each call resolves again; nothing is cached.
     */
    override operator fun invoke(): Any? {
        // A copy of the parameters is passed on
        val parameterHolder = ParamsHolder(*parameters.copyOf())
        // The result of registry.get passes through ResolverUtils.unwrap before it is returned.
        return ResolverUtils.unwrap(registry.resolveProvider(IKViewBuilder::class, qualifier, parameterHolder))
    }
}
