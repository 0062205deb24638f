package dispatchers

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.SupervisorJob

/**
 * The dispatchers a screen's [scope.ScopeHolder] hands its store: [io] for storage and network, [default] for
 * computation, [main] for the UI. Its context runs on the main dispatcher under a supervisor job, so one failed
 * job does not cancel the others.
 */
class ScopeFactory(val io: CoroutineDispatcher, val default: CoroutineDispatcher, val main: CoroutineDispatcher) {
    val coroutineContext: CoroutineContext = SupervisorJob() + main
}
