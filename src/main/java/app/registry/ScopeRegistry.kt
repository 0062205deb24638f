/*
 * Stores bindings in a map keyed by type and tag, guarded by a read-write lock, and resolves each
 * request through the Binding found for its key. Assemblies add their bindings by calling bind or
 * register on this registry. Each newly added assembly is also queued in pending.
 */
package app.registry

import app.resolve.Resolver
import assembly.Assembly
import assembly.AssemblyKey
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write
import kotlin.reflect.KClass
import app.params.ParamsHolder
import scope.Scope

class ScopeRegistry : Scope, Resolver {
    companion object;

    private val lock = ReentrantReadWriteLock()
    private val instances = mutableMapOf<CacheKey, Binding<*>>()
    private val assemblies = mutableSetOf<AssemblyKey>()

    override fun <T : Any> resolveProvider(
        createdType: KClass<T>,
        tag: Any?,
        args: ParamsHolder?
    ): Pair<CacheKey, T?> {
        // A null tag becomes Unit, so a request without a tag matches only a binding that was
        // bound with Unit as its tag.
        val key = CacheKey(createdType, tag ?: Unit)
        // Asking for Scope returns the registry itself, whatever the tag, and no stored binding is
        // consulted.
        return key to (if (createdType == Scope::class) {
            this // Special case of self-injection
        } else {
            // Returns null when no binding exists for the key. Only the map lookup holds the read
            // lock, and when no args are given the binding gets a fresh ParamsHolder.
            lock.read { instances[key] }?.resolve(resolver = this, params = args ?: ParamsHolder())
        }) as T?
    }

    override fun <T : Any> bind(
        createdType: KClass<T>,
        scope: BindingScope,
        tag: Any,
        factory: Scope.(ParamsHolder) -> T
    ) = CacheKey(createdType, tag)
        .also { lock.write { instances[it] = Binding(scope, factory) } }

    /** The same as [bind], under the name some assemblies call it by. */
    fun <T : Any> register(createdType: KClass<T>, scope: BindingScope, tag: Any, factory: Scope.(ParamsHolder) -> T) =
        bind(createdType, scope, tag, factory)

    /**
     * Filters a snapshot of the keys taken under the read lock.
     */
    override fun collect(filter: (CacheKey) -> Boolean): List<CacheKey> =
        lock.read { instances.keys.filter(filter) }

    fun registerAssemblies(vararg assemblies: Assembly) = assemblies
        .forEach { assembly ->
            val assemblyKey = AssemblyKey(assembly)
            // An assembly whose AssemblyKey is already in the set is skipped, so it does not
            // register again.
            if (!this.assemblies.contains(assemblyKey)) {
                // The assembly registers its bindings before it is recorded as seen and queued.
                assembly.register(this)
                this.assemblies.add(AssemblyKey(assembly))
                pending.add(PendingAssembly(assembly))
            }
        }

    fun registerAssembly(assembly: Assembly) = registerAssemblies(assembly)

    fun add(vararg assemblies: Assembly) = registerAssemblies(*assemblies)

    /**
     * Registered assemblies whose [Assembly.resolve] phase has not run yet; the application runs
     * each callback once all assemblies are registered.
     */
    val pending = mutableListOf<PendingAssembly>()

    class PendingAssembly(assembly: Assembly) {
        // Binds the assembly's resolve as a function reference, so executing the callback calls
        // resolve on that same assembly.
        val callback = AssemblyCallback(assembly::resolve)
    }

    fun interface AssemblyCallback {
        fun execute(resolver: Resolver)
    }
}
