package app.carousel

import metrics.Metrics
import app.params.ParamsHolder
import registry.ServiceLocator
import resolution.unwrapResult

class MetricsServiceLookup(
    val registry: ServiceLocator,
    val qualifier: Any?,
    val parameters: Array<Any?>,
) : () -> Any? {
    /**
     * Resolves Metrics on every call; copyOf(0) always hands resolve an empty parameter array.
     */
    override fun invoke(): Any? = unwrapResult(
        registry.resolve(
            Metrics::class,
            qualifier,
            ParamsHolder(parameters.copyOf(0)),
        )
    )
}
