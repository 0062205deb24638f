package app.list

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

// Moves the grid back to its first item when the flag is unset and the state holds true.
class ScrollToTopCoroutine(
    private val canScrollBackward: Ref.BooleanRef,
    private val isAtTopState: MutableState<Boolean>,
    private val listState: LazyGridState,
) {
    suspend fun run() {
        // Both must hold; otherwise the grid keeps its current scroll position.
        if (!canScrollBackward.element && isAtTopState.value == true) {
            listState.scrollToItem(0)
        }
    }
}
