/*
 * Suspend function object that ignores its scope argument and returns whatever the reducer's item
 * repository loads.
 */
package app.listing2

import com.allevan.lorroren.list.viewmodel.ListReducer
import kotlinx.coroutines.CoroutineScope

class ListItemsCoroutine(
    private val reducer: ListReducer<Any?>,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(p2: CoroutineScope): Any? = reducer.itemRepository.loadItems()
}
