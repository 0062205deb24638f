/*
 * Creates one ScopeFactory from the IO, Default and Main dispatchers and shares it with a bridge
 * and a coroutine scope.
 */
package scope

import kotlinx.coroutines.Dispatchers.IO
import dispatchers.ScopeFactory
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers.Default
import kotlinx.coroutines.Dispatchers.Main

class ScopeHolder {
    val scopeFactory = ScopeFactory(IO, Default, Main)

    val bridge = ScopeBridge(this)

    val coroutineScope = object : CoroutineScope {

        // Each read goes through the getter, so it returns the factory's context at that moment,
        // not a copy taken at construction.
        override val coroutineContext: CoroutineContext
            get() = scopeFactory.coroutineContext
    }

}
