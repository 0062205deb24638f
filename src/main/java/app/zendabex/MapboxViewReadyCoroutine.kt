/*
 * Suspends while the scaffold's bottom sheet animates to expanded when isExpanded is true, or to
 * hidden otherwise; the passed coroutine scope is not used.
 */
package app.zendabex

import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterial3Api::class)
class MapboxViewReadyCoroutine(
    val isExpanded: Boolean,
    val viewHolder: BottomSheetScaffoldState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val sheetState = viewHolder.bottomSheetState
        if (isExpanded) {
            sheetState.expand()
        } else {
            sheetState.hide()
        }
    }
}
