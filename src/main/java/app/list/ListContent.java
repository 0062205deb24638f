package app.list;

import app.flow.j3_2;
import app.flow.r_2;

import app.listing2.ListItems;

import kotlin.Unit;

import o1.i;

import tv.l_2;
import tv.p_2;

public final class ListContent implements p_2 {
    public final i modifier;
    public final ListItems.ListItem state;
    public final l_2 onSelect;
    public final l_2 onDismiss;
    public final int changed;

    /**
     * Callbacks are renamed here: onActionClick becomes onSelect and onItemClick becomes
     * onDismiss. They must reach ListItemCard in that order.
     */
    public ListContent(i modifier, ListItems.ListItem state, l_2 onActionClick, l_2 onItemClick, int changed) {
        this.modifier = modifier;
        this.state = state;
        this.onSelect = onActionClick;
        this.onDismiss = onItemClick;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        r_2 layoutContent = (r_2) obj;
        ((Integer) obj2).getClass();
        // OR with 1 forces the lowest bit on: changed 4 becomes 5, and 5 stays 5.
        int flags = j3_2.d(changed | 1);
        ListItemCardKt.ListItemCard(this.modifier, this.state, this.onSelect, this.onDismiss, layoutContent, flags);
        return Unit.INSTANCE;
    }
}
