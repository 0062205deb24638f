/*
 * Exercises ScopeRegistry through GlobalContextHolder. An assembly registers its bindings, and its
 * resolve callback runs once a toolkit holds the registry. Singleton, provider and tagged bindings
 * then resolve. Lookups that match no binding raise ResolutionException with a fixed message that
 * names the type, plus the tag when one was asked for.
 */
package app.registry

import app.logging.Logger
import app.resolve.ResolutionException
import app.resolve.Resolver
import assembly.Assembly
import context.GlobalContextHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import scope.Toolkit

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ScopeRegistryTest {
    /**
     * Holds only a name, which shows which binding produced a given instance.
     */
    class Counter(val name: String)

    private class SampleAssembly : Assembly {
        var resolvedAfterRegistration: Counter? = null

        override fun register(registry: ScopeRegistry) {
            registry.bind(Counter::class, BindingScope.SINGLETON, Unit) { Counter("single") }
            // it.get<String>() reads the argument passed to resolve, so resolving with "a" builds
            // a StringBuilder holding "a".
            registry.bind(StringBuilder::class, BindingScope.PROVIDER, Unit) { StringBuilder(it.get<String>()) }
            registry.bind(Counter::class, BindingScope.PROVIDER, "tagged") { Counter("tagged") }
        }

        override fun resolve(resolver: Resolver) {
            // This callback goes through the global holder, so it only works after the toolkit is
            // set.
            resolvedAfterRegistration = GlobalContextHolder.resolve()
        }
    }

    @After
    fun tearDown() {
        GlobalContextHolder.toolkit = null
    }

    @Test
    fun assembliesRegisterAndResolveThroughTheGlobalHolder() {
        val registry = ScopeRegistry()
        val assembly = SampleAssembly()
        // Two assemblies are added; only the first is kept in a variable to check its callback.
        registry.add(assembly, SampleAssembly())
        GlobalContextHolder.toolkit = Toolkit(Logger(), registry, RuntimeEnvironment.getApplication())
        // The pending callbacks are run only after the toolkit is installed, since
        // SampleAssembly.resolve needs GlobalContextHolder.
        registry.pending.forEach { it.callback.execute(registry) }
        assertEquals(1, registry.pending.size)

        val single = GlobalContextHolder.resolve<Counter>()
        assertSame(single, GlobalContextHolder.resolve<Counter>())
        assertSame(single, assembly.resolvedAfterRegistration)
        assertEquals("single", single.name)

        // Unit is the tag and "a" is the argument. The PROVIDER scope builds a new StringBuilder
        // on each resolve, as the next line checks.
        val first = GlobalContextHolder.resolve<StringBuilder>(Unit, "a")
        assertNotSame(first, GlobalContextHolder.resolve<StringBuilder>(Unit, "a"))
        assertEquals("a", first.toString())

        assertEquals("tagged", GlobalContextHolder.resolve<Counter>("tagged").name)
        // The tagged Counter binding exists only for "tagged", so asking for "other" fails even
        // though an untagged Counter is bound.
        val untagged = assertThrows(ResolutionException::class.java) { GlobalContextHolder.resolve<Counter>("other") }
        assertEquals("Could not resolve type 'Counter' with tag 'other'.", untagged.message)
        val unbound = assertThrows(ResolutionException::class.java) { GlobalContextHolder.resolve<Runnable>() }
        assertEquals("Could not resolve type 'Runnable'.", unbound.message)
    }
}
