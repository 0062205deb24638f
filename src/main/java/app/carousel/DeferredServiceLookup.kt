/*
 * Resolves ContentService from the given ServiceLocator on every call and unwraps the result;
 * copyOf(0) means resolve always receives an empty parameter array.
 */
package app.carousel

import content.ContentService
import app.params.ParamsHolder
import registry.ServiceLocator
import resolution.unwrapResult

class DeferredServiceLookup(
    val registry: ServiceLocator,
    val qualifier: Any?,
    val parameters: Array<Any?>,
) : () -> Any? {
    override fun invoke(): Any? = unwrapResult(
        registry.resolve(
            ContentService::class,
            qualifier,
            ParamsHolder(parameters.copyOf(0)),
        )
    )
}
