package app.carousel

import metrics.PermissionsService
import app.params.ParamsHolder
import registry.ServiceLocator
import resolution.unwrapResult

class MetricsServiceLookup(
    val registry: ServiceLocator,
    val qualifier: Any?,
    val parameters: Array<Any?>,
) : () -> Any? {
    /**
     * Resolves PermissionsService on every call; copyOf(0) always hands resolve an empty parameter array.
     */
    override fun invoke(): Any? = unwrapResult(
        registry.resolve(
            PermissionsService::class,
            qualifier,
            ParamsHolder(parameters.copyOf(0)),
        )
    )
}
