/*
 * Looks up a Counter in the scope by its key, handing the JSON params to the provider, and turns
 * any failure into a logged null.
 */
package com.allevan.lorroren.counter

import app.logging.Logger2
import app.logging.error
import app.params.ParamsHolder
import app.resolve.unwrap
import scope.Scope
import kotlinx.serialization.json.JsonElement

class CounterResolver(val scope: Scope, val logger: Logger2) : CounterProvider {
    override fun resolve(key: Counter.Key, params: JsonElement): Counter<*>? =
        runCatching {
            // A non-null result that is not a Counter throws ClassCastException here, which
            // runCatching also turns into a logged null.
            scope.resolveProvider(
                Counter::class,
                key,
                ParamsHolder(*arrayOf(params))
            ).unwrap() as Counter<*>?
        }.getOrElse { t: Throwable ->
            logger.error("Couldn't resolve Counter $key", t)
            null
        }
}
