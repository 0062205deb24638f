/*
 * Checks command dispatch through a registry built for each test, holding the command assembly
 * plus one echo command bound under its own key. The registry is installed as the global toolkit
 * before each test and removed after it. The echo command parses its JSON primitive as a string,
 * matches only "yes", and records each value it passes on. This lets the tests see both match
 * results and background runs.
 */
package com.allevan.lorroren.commands.system

import app.commands.CommandFilter
import app.commands.CommandHandler
import app.commands.CommandParser
import app.commands.MissingParamsException
import app.context.CommandContext
import app.logging.Logger
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.resolve
import context.GlobalContextHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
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
class CommandExecutorTest {

    /**
     * A copy-on-write list, because executeAsync may append from another thread while the test
     * thread reads it inside waitFor.
     */
    private val executed = java.util.concurrent.CopyOnWriteArrayList<String>()

    private inner class EchoCommand : CommandParser<String>(0) {
        // jsonPrimitive.content gives the text without JSON quotes, so JsonPrimitive("yes") parses
        // to yes.
        override fun parseParams(element: JsonElement): String = element.jsonPrimitive.content
        // The flow emits one Boolean, true only for "yes", and records params as that value
        // passes. A value therefore shows up in executed only once the flow is collected.
        override fun execute(params: String, context: CommandContext?): Flow<Boolean> = flowOf(params == "yes").onEach { executed += params }
    }

    private val echoKey = CommandInfo.Key("Test.Echo")

    @Before
    fun setUp() {
        val registry = ScopeRegistry()
        registry.registerAssemblies(CommandAssembly())
        // Bound under echoKey, the same key the CommandInfo objects below carry, so the handler
        // can find this filter.
        registry.bind(CommandFilter::class, BindingScope.PROVIDER, echoKey) { EchoCommand() }
        GlobalContextHolder.toolkit = Toolkit(Logger(), registry, RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        // Clearing the toolkit keeps this test's registry from leaking into the next test.
        GlobalContextHolder.toolkit = null
    }

    @Test
    fun commandIsDispatchedByKeyToItsFilter() = runBlocking {
        val handler = GlobalContextHolder.get().resolve<CommandHandler>()
        assertTrue(handler.matches(CommandInfo(echoKey, JsonPrimitive("yes")), null).first())
        assertFalse(handler.matches(CommandInfo(echoKey, JsonPrimitive("no")), null).first())
        // A parameterized command without params fails with the shared exception.
        val missing = runCatching { handler.matches(CommandInfo(echoKey), null) }.exceptionOrNull()
        assertTrue(missing is MissingParamsException)
        // Executed, it runs in the background.
        handler.executeAsync(CommandInfo(echoKey, JsonPrimitive("run")), null)
        // waitFor polls because executeAsync returns before the echo flow has run.
        assertEquals("run", testing.waitFor { "run".takeIf { it in executed } })
    }

    @Test
    fun unknownKeyIsRejected() {
        val handler = GlobalContextHolder.get().resolve<CommandHandler>()
        val unknown = CommandInfo(CommandInfo.Key("Test.Unknown"))
        // An unbound key fails at once inside executeAsync, and the message carries the key.
        val failure = runCatching { handler.executeAsync(unknown, null) }.exceptionOrNull()
        assertTrue(failure is IllegalArgumentException)
        assertEquals("Unable to resolve command: ${unknown.key}", failure?.message)
    }
}
