/*
 * Renders a list of items as a fixed-column lazy grid whose look depends on the list mode.
 * ListContent picks the spacing values, item lambda and separator for Table or Grid mode and hands
 * them to ListLayout. ListLayout installs the scroll-to-top effects, remembers the grid content
 * built by GridItemsContent and shows it in a LazyVerticalGrid. The scroll-to-top extension shares
 * one saveable at-top flag and one boolean ref between two coroutines, and both restart whenever
 * the items list changes.
 */
package app.list

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.allevan.lorroren.list.initializer.ListMode
import kotlin.jvm.internal.Ref

@Composable
fun ListContent(
    mode: ListMode,
    items: ArrayList<*>,
    state: LazyGridState,
    onItemClick: (Any) -> Unit,
    onItemShown: (Any) -> Unit,
) {
    // Table mode uses zero padding and spacing and draws the divider between items; Grid mode uses
    // 16 for padding and spacing, 8 for separator spacing, and an empty separator.
    when (mode) {
        is ListMode.Table -> {
            ListLayout(
                items = items,
                state = state,
                columns = mode.columns,
                horizontalPadding = 0,
                columnSpacing = 0,
                rowSpacing = 0,
                separatorSpacing = 0,
                itemSpacing = 0,
                itemContent = rememberComposableLambda(
                    -125956565,
                    true,
                    TableItemContent(mode, onItemClick, onItemShown),
                ),
                separator = ListComposables.separatorContent,
            )
        }
        is ListMode.Grid -> {
            ListLayout(
                items = items,
                state = state,
                columns = mode.columns,
                horizontalPadding = 16,
                columnSpacing = 16,
                rowSpacing = 16,
                separatorSpacing = 8,
                itemSpacing = 16,
                itemContent = rememberComposableLambda(
                    941945282,
                    true,
                    GridItemContent(onItemClick, onItemShown),
                ),
                separator = ListComposables.emptyContent,
            )
        }
    }
}

@Composable
fun ListLayout(
    items: ArrayList<*>,
    state: LazyGridState,
    columns: Int,
    horizontalPadding: Int,
    columnSpacing: Int,
    rowSpacing: Int,
    separatorSpacing: Int,
    itemSpacing: Int,
    itemContent: ComposableLambda,
    separator: @Composable () -> Unit,
) {
    // Called first in each composition, so the scroll effects see the current items list and grid
    // state.
    state.setupScrollToTopWhenInsertAtTop(items)
    // Remembered once, so later changes of the padding are not picked up.
    val contentPadding = remember {
        // Only horizontal padding is applied; top and bottom content padding stay at zero.
        PaddingValues(start = horizontalPadding.dp, end = horizontalPadding.dp)
    }
    // The content lambda is rebuilt only when one of these keys changes by equality, which avoids
    // recreating the grid's item definitions on every recomposition.
    val content = remember(
        items,
        columns,
        columnSpacing,
        rowSpacing,
        separatorSpacing,
        itemSpacing,
        itemContent,
        separator,
        horizontalPadding,
    ) {
        GridItemsContent(
            items,
            columns,
            columnSpacing,
            rowSpacing,
            separatorSpacing,
            itemSpacing,
            itemContent,
            separator,
            horizontalPadding,
        )
    }
    // Vertical spacing is fixed at 8 dp here regardless of mode, while the mode's spacing values
    // reach GridItemsContent.
    LazyVerticalGrid(
        columns = GridCells.Fixed(columns),
        modifier = Modifier.fillMaxSize(),
        state = state,
        contentPadding = contentPadding,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        content = content,
    )
}

@SuppressLint("ComposableNaming")
@Composable
fun LazyGridState.setupScrollToTopWhenInsertAtTop(
    items: ArrayList<*>,
) {
    // The at-top flag is saveable, so it survives recreation, and both coroutines below read it.
    val isAtTopState = rememberSaveable(init = remember { AtTopStateFactory() })
    // Recomputed from the grid state on every composition.
    val canScrollBackward = Ref.BooleanRef()
    // The ref holds the negation of the grid's canScrollBackward, so it is true while the grid
    // sits at its start; for example, after scrolling down, canScrollBackward is true and the ref
    // holds false.
    canScrollBackward.element = !this.canScrollBackward
    // Keyed on items, so when the list changes by equality the running effect is cancelled and a
    // new one starts with the same flag and ref.
    LaunchedEffect(items) {
        AtTopStateCoroutine(
            isAtTopState,
            this@setupScrollToTopWhenInsertAtTop,
            canScrollBackward,
        ).run()
    }
    LaunchedEffect(items) {
        // Scrolls to item 0 only when the ref is false, meaning the grid can scroll backward, and
        // the saved flag is true.
        ScrollToTopCoroutine(
            canScrollBackward = canScrollBackward,
            isAtTopState = isAtTopState,
            listState = this@setupScrollToTopWhenInsertAtTop,
        ).run()
    }
}
