package app.list

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.listing2.ListItems
import app.press.rememberImagePainter
import com.allevan.lorroren.list.initializer.ListMode
import kotlin.jvm.internal.Ref

// Written from ListContent.kt's calls (not in the first commit): the table row, the grid's
// LazyGridScope content and the at-top flag that the scroll-to-top effects share.

/** A table row: the item's image (when the mode shows images), title and subtitle; a tap opens the item. */
@Composable
fun TableItemRow(mode: ListMode, item: ListItems.ListItem, onItemClick: (Any) -> Unit) {
    Row(Modifier.fillMaxWidth().clickable { onItemClick(item) }.padding(16.dp)) {
        if ((mode as ListMode.Table).displayImages && item.image != null) {
            Image(rememberImagePainter(item.image), null, Modifier.size(48.dp))
        }
        Column(Modifier.padding(start = 16.dp)) {
            Text(item.title)
            item.subtitle?.let { Text(it) }
        }
    }
}

/** The grid's cells, one per item, with [separator] over the full line after each row but the last. */
class GridItemsContent(
    private val items: ArrayList<*>,
    private val columns: Int,
    private val columnSpacing: Int,
    private val rowSpacing: Int,
    private val separatorSpacing: Int,
    private val itemSpacing: Int,
    private val itemContent: ComposableLambda,
    private val separator: @Composable () -> Unit,
    private val horizontalPadding: Int,
) : (LazyGridScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyGridScope) {
        items.forEachIndexed { index, item ->
            scope.item { Box(Modifier.padding(horizontal = (columnSpacing / 2).dp, vertical = (rowSpacing / 2).dp)) { itemContent.invoke(item, currentComposer, 0) } }
            if (index % columns == columns - 1 && index < items.size - 1) {
                scope.item(span = ListSizeLambda(0) as LazyGridItemSpanScope.() -> GridItemSpan) {
                    Box(Modifier.padding(vertical = separatorSpacing.dp)) { separator() }
                }
            }
        }
    }
}

/** The at-top flag's first value: a new grid shows its top. */
class AtTopStateFactory : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(true)
}

/** Keeps the at-top flag (and the composition's shared flag) in step with the grid's scroll. */
class AtTopStateCoroutine(
    private val isAtTopState: MutableState<Boolean>,
    private val listState: LazyGridState,
    private val canScrollBackward: Ref.BooleanRef,
) {
    suspend fun run() {
        snapshotFlow { !listState.canScrollBackward }.collect { atTop ->
            canScrollBackward.element = atTop
            isAtTopState.value = atTop
        }
    }
}
