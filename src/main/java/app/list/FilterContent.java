/*
 * Holds what is needed to draw one filter row. When invoked with a layout receiver, it forwards
 * these values to ListItemLayouts.ListItem with flags derived from the stored changed mask.
 */
package app.list;

import app.flow.j3_2;
import app.flow.r_2;

import app.listing2.ListItems;

import kotlin.Unit;

import o1.i;

import tv.l_2;
import tv.p_2;

public final class FilterContent implements p_2 {
    public final ListItems.ListItem filter;
    public final boolean isFilteringEnabled;
    public final l_2 onChange;
    public final l_2 onReset;
    public final i modifier;
    public final int changed;

    /**
     * The click and reset callbacks are stored as onChange and onReset, and ListItem receives them
     * in that order, after the enabled flag.
     */
    public FilterContent(ListItems.ListItem filter, boolean isFilteringEnabled, l_2 onFilterClick, l_2 onFilterReset, i modifier, int changed) {
        this.filter = filter;
        this.isFilteringEnabled = isFilteringEnabled;
        this.onChange = onFilterClick;
        this.onReset = onFilterReset;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        r_2 layoutContent = (r_2) obj;
        ((Integer) obj2).getClass();
        int flags = j3_2.d(changed | 1);
        ListItemLayouts.ListItem(this.filter, this.isFilteringEnabled, this.onChange, this.onReset, this.modifier, layoutContent, flags);
        return Unit.INSTANCE;
    }
}
