/*
 * Builds a registry by hand from three parts: a logger singleton, one test counter bound under a
 * key with version 1, and the counter assembly. It then resolves the counter provider from that
 * registry. The provider hands the JSON params it is given to the bound factory, which builds a
 * counter that loads its start value plus one.
 */
package com.allevan.lorroren.counter

import app.logging.Logger
import app.logging.Logger2
import app.registry.BindingScope
import app.registry.ScopeRegistry
import context.GlobalContextHolder
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import serialization.SerializableFormat

class CounterResolverTest {
    @Serializable
    data class Count(val value: Int) : SerializableFormat<Count> {
        override fun serializer2(): KSerializer<Count> = serializer()
    }

    /** Counts up from the "start" in its params. */
    class StartCounter(override val params: JsonElement?) : Counter<Count> {
        /**
         * With {"start": 41} this loads Count(42); null params or a missing "start" throws through
         * the !! checks.
         */
        override suspend fun load(): Count = Count(params!!.jsonObject["start"]!!.jsonPrimitive.int + 1)
        override fun fromJson(json: JsonElement): Count = Json.decodeFromJsonElement(Count.serializer(), json)
    }

    private val key = Counter.Key("Test.Start", 1)

    @Test
    fun countersResolveByKeyWithTheirParams() {
        val registry = ScopeRegistry()
        registry.bind(Logger2::class, BindingScope.SINGLETON, Unit) { Logger() }
        // The factory takes the params from the first value passed to it, so the provider must
        // pass them in that place.
        registry.bind(Counter::class, BindingScope.PROVIDER, key) { StartCounter(it.values[0] as JsonElement) }
        registry.add(CounterAssembly())
        // The provider is the second element of the returned pair; !! fails the test at once if
        // the assembly supplied none.
        val provider = registry.resolveProvider(CounterProvider::class, Unit, null).second!!

        val counter = provider.resolve(key, Json.parseToJsonElement("""{"start": 41}"""))!!
        assertEquals(Count(42), runBlocking { counter.load() })
        // A key without a binding, or another version of a bound one, gives null.
        assertNull(provider.resolve(Counter.Key("Test.Start", 2), Json.parseToJsonElement("{}")))
    }
}
