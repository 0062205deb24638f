package scope

import az.b_2
import dispatchers.ScopeFactory
import kotlin.coroutines.CoroutineContext
import app.concurrent.b0_2
import app.concurrent.s0_2
import yy.o_2

class ScopeHolder {
    val scopeFactory = ScopeFactory(b_2.a, s0_2.a, o_2.a)

    val bridge = ScopeBridge(this)

    val coroutineScope = object : b0_2 {

        // Read from scopeFactory on every access rather than captured once.
        override val coroutineContext: CoroutineContext
            get() = scopeFactory.coroutineContext
    }

}
