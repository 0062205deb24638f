package app.analytics2

import com.allevan.zendabex.map.viewmodel.ZendaBexViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend function object whose scope argument is never used.
 */
class SaveStateFunction(
    val viewModel: ZendaBexViewModel,
) : suspend (CoroutineScope) -> Any? {
    // Resolves the state held by the view model's store.
    override suspend fun invoke(scope: CoroutineScope): Any? = viewModel.store.state.first()
}
