/*
 * Holds the arguments of one ListContentKt.ListLayout call (items, grid state, four paddings, two
 * spacings, header and footer) so Compose can replay that call with a Composer later. invoke casts
 * its first argument to Composer and calls ListLayout with the stored values in constructor order.
 */
package app.list;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import kotlin.Unit;

import androidx.compose.foundation.lazy.grid.LazyGridState;

import androidx.compose.runtime.internal.ComposableLambda;

import java.util.ArrayList;

import kotlin.jvm.functions.Function2;

public final class GridContent implements Function2 {
    public final ArrayList items;
    public final LazyGridState state;
    public final int paddingStart;
    public final int paddingTop;
    public final int paddingEnd;
    public final int paddingBottom;
    public final int spacingHorizontal;
    public final int spacingVertical;
    public final ComposableLambda headerContent;
    public final Function2 footerContent;
    public final int changed;

    /**
     * Parameters arrive in the order ListLayout takes them; swapping two int paddings or spacings
     * would still compile but would draw the wrong layout.
     */
    public GridContent(ArrayList arrayList, LazyGridState state, int paddingStart, int paddingTop, int paddingEnd, int paddingBottom, int spacingHorizontal, int spacingVertical, ComposableLambda headerContent, Function2 footerContent, int changed) {
        this.items = arrayList;
        this.state = state;
        this.paddingStart = paddingStart;
        this.paddingTop = paddingTop;
        this.paddingEnd = paddingEnd;
        this.paddingBottom = paddingBottom;
        this.spacingHorizontal = spacingHorizontal;
        this.spacingVertical = spacingVertical;
        this.headerContent = headerContent;
        this.footerContent = footerContent;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer layoutContent = (Composer) obj;
        ((Integer) obj2).getClass();
        // The lowest bit is set before Compose's updateChangedFlags while the caller's other bits
        // are kept; a stored changed of 6 becomes 7.
        int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        ListContentKt.ListLayout(this.items, this.state, this.paddingStart, this.paddingTop, this.paddingEnd, this.paddingBottom, this.spacingHorizontal, this.spacingVertical, this.headerContent, this.footerContent, layoutContent, flags);
        return Unit.INSTANCE;
    }
}
