/*
 * Tests how ConditionSetChecker evaluates a predicate string over a named map of conditions. setUp
 * builds a ScopeRegistry with a Json instance, a logger, the FixedCondition evaluator under
 * Test.Fixed and the ConditionsAssembly. It installs that registry as the global toolkit and
 * resolves the checker from it; tearDown clears the toolkit again. Each test builds a ConditionSet
 * whose predicate names keys of its map, then asserts on isMet or on the first value of checkFlow.
 */
package com.allevan.core.conditions

import app.conditions2.ConditionEvaluator
import app.conditions2.ConditionSetChecker
import app.logging.Logger
import app.logging.Logger2
import app.registry.BindingScope
import app.registry.ScopeRegistry
import context.GlobalContextHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import scope.Toolkit

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ConditionSetTest {
    /** A condition whose params are its answer, as in {"value": true}. */
    class FixedCondition : ConditionEvaluator {
        /**
         * Expects params to be an object with a boolean "value"; any other shape throws.
         */
        override fun check(params: JsonElement?): Boolean = (params as kotlinx.serialization.json.JsonObject)["value"]!!.let { (it as JsonPrimitive).boolean }
        override fun checkFlow(params: JsonElement?): Flow<Boolean> = flowOf(check(params))
    }

    private val fixedKey = ConditionInfo.Key("Test.Fixed")
    private lateinit var checker: ConditionSetChecker

    @Before
    fun setUp() {
        val registry = ScopeRegistry()
        registry.bind(Json::class, BindingScope.SINGLETON, Unit) { Json { ignoreUnknownKeys = true } }
        registry.bind(Logger2::class, BindingScope.SINGLETON, Unit) { Logger() }
        // Bound under fixedKey only; no evaluator is bound for Test.Unbound, which the "unknown"
        // entry uses.
        registry.bind(ConditionEvaluator::class, BindingScope.PROVIDER, fixedKey) { FixedCondition() }
        registry.add(ConditionsAssembly())
        GlobalContextHolder.toolkit = Toolkit(Logger(), registry, RuntimeEnvironment.getApplication())
        checker = GlobalContextHolder.resolve()
    }

    @After
    fun tearDown() {
        GlobalContextHolder.toolkit = null
    }

    /**
     * The fixed entries always have an evaluator, so their result comes from params, not from the
     * false fallback.
     */
    private fun fixed(value: Boolean) = ConditionInfo(fixedKey, Json.parseToJsonElement("""{"value": $value}"""), fallback = false)

    private fun set(predicate: String) = ConditionSet(
        predicate,
        mapOf(
            "onAndroid" to ConditionInfo(PlatformCondition.key, Json.parseToJsonElement("""{"platform": "Android"}"""), fallback = false),
            "onIos" to ConditionInfo(PlatformCondition.key, Json.parseToJsonElement("""{"platform": "ios"}"""), fallback = true),
            "yes" to fixed(true),
            "no" to fixed(false),
            "unknown" to ConditionInfo(ConditionInfo.Key("Test.Unbound"), null, fallback = true),
            "vip" to ConditionInfo(MetadataQueryCondition.key, Json.parseToJsonElement("""{"query": ".tier == \"vip\""}"""), fallback = false),
        ),
    )

    @Test
    fun predicatesCombineTheConditionsOfTheSet() {
        // Trace: onAndroid is true, onIos false and no false, so NOT (false OR false) is true and
        // the whole is true; the next line drops NOT and gets false.
        assertTrue(checker.isMet(set("onAndroid AND NOT (onIos OR no)")))
        assertFalse(checker.isMet(set("onAndroid AND (onIos OR no)")))
        assertTrue(checker.isMet(set("no OR yes")))
        // A condition without an evaluator counts as its fallback.
        assertTrue(checker.isMet(set("unknown AND yes")))
        // unknown counts as true from its fallback, so NOT unknown is false.
        assertFalse(checker.isMet(set("NOT unknown")))

        runBlocking {
            assertTrue(checker.checkFlow(set("yes AND NOT onIos")).first())
            assertFalse(checker.checkFlow(set("yes AND no")).first())
            // yes OR no is true and NOT makes it false; checkFlow's first value agrees with what
            // isMet gives.
            assertFalse(checker.checkFlow(set("NOT (yes OR no)")).first())
        }
    }

    @Test
    fun metadataQueriesRunAgainstTheCheckersMetadata() {
        // With no metadata set, vip is false, so the AND fails.
        assertFalse(checker.isMet(set("vip AND onAndroid")))
        // Sets the metadata that the vip query reads on the next check.
        checker.getScope().value = Json.parseToJsonElement("""{"tier": "vip"}""")
        assertTrue(checker.isMet(set("vip AND onAndroid")))
        runBlocking { assertTrue(checker.checkFlow(set("vip")).first()) }
    }
}
