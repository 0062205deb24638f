package assembly

import kotlin.reflect.KClass

/**
 * Identifies an assembly by its class, so each assembly class registers once.
 */
data class AssemblyKey(val klass: KClass<out Assembly>) {
    constructor(assembly: Assembly) : this(assembly::class)
}
