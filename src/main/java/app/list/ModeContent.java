/*
 * Replays a ListContentKt.ListContent call for a given ListMode, item list and grid state, and
 * forwards the two scroll-to-top callbacks in their stored order.
 */
package app.list;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import com.allevan.lorroren.list.initializer.ListMode;

import kotlin.Unit;

import androidx.compose.foundation.lazy.grid.LazyGridState;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ModeContent implements Function2 {
    public final ListMode mode;
    public final ArrayList items;
    public final LazyGridState state;
    public final Function1 onScrollToTopWhenInsertAtTop;
    public final Function1 onScrollToTop;

    /**
     * The changed argument is dropped, so unlike GridContent and SectionContent, the caller's
     * changed bits never reach ListContent.
     */
    public ModeContent(ListMode listMode, ArrayList arrayList, LazyGridState state, Function1 onScrollToTopWhenInsertAtTop, Function1 onScrollToTop, int changed) {
        this.mode = listMode;
        this.items = arrayList;
        this.state = state;
        this.onScrollToTopWhenInsertAtTop = onScrollToTopWhenInsertAtTop;
        this.onScrollToTop = onScrollToTop;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer layoutContent = (Composer) obj;
        ((Integer) obj2).getClass();
        // updateChangedFlags always receives 1 here, so every invoke passes the same flags
        // whatever the caller supplied.
        int flags = RecomposeScopeImplKt.updateChangedFlags(1);
        ListContentKt.ListContent(this.mode, this.items, this.state, this.onScrollToTopWhenInsertAtTop, this.onScrollToTop, layoutContent, flags);
        return Unit.INSTANCE;
    }
}
