package app.carousel

import metrics.PermissionsService
import app.params.ParamsHolder
import scope.Scope
import app.resolve.ResolverUtils.unwrap

class MetricsServiceLookup(
    val registry: Scope,
    val qualifier: Any?,
    val parameters: Array<Any?>,
) : () -> Any? {
    /**
     * Resolves PermissionsService on every call; copyOf(0) always hands resolve an empty parameter array.
     */
    override fun invoke(): Any? = unwrap(
        registry.resolveProvider(
            PermissionsService::class,
            qualifier,
            ParamsHolder(parameters.copyOf(0)),
        )
    )
}
