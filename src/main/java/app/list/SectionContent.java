/*
 * Replays ListContentKt.setupScrollToTopWhenInsertAtTop for a grid state and item list, using the
 * Composer that invoke receives.
 */
package app.list;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import kotlin.Unit;

import androidx.compose.foundation.lazy.grid.LazyGridState;

import java.util.ArrayList;

import kotlin.jvm.functions.Function2;

public final class SectionContent implements Function2 {
    public final LazyGridState state;
    public final ArrayList items;
    public final int changed;

    /**
     * The constructor takes state before items, the order setupScrollToTopWhenInsertAtTop is
     * called with.
     */
    public SectionContent(LazyGridState state, ArrayList arrayList, int changed) {
        this.state = state;
        this.items = arrayList;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer layoutContent = (Composer) obj;
        ((Integer) obj2).getClass();
        // The stored changed mask is kept with its lowest bit set, so a changed of 2 reaches
        // updateChangedFlags as 3.
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        ListContentKt.setupScrollToTopWhenInsertAtTop(state, items, layoutContent, flags);
        return Unit.INSTANCE;
    }
}
