package com.allevan.lorroren.counter

import kotlinx.serialization.json.JsonElement

/**
 * Finds the [Counter] bound for a counter key, built with the counter's params.
 */
interface CounterProvider {
    /** Returns the counter bound under [key], or null when none can be built. */
    fun resolve(key: Counter.Key, params: JsonElement): Counter<*>?
}
