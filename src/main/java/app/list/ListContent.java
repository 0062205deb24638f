/*
 * Replays a ListItemCardKt.ListItemCard call for one list item: invoke takes the Composer and
 * passes the stored modifier, item, two click callbacks and flags.
 */
package app.list;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import app.listing2.ListItems;

import kotlin.Unit;

import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ListContent implements Function2 {
    public final Modifier modifier;
    public final ListItems.ListItem state;
    public final Function1 onSelect;
    public final Function1 onDismiss;
    public final int changed;

    /**
     * onActionClick is kept as onSelect and onItemClick as onDismiss, and ListItemCard receives
     * them in that order: the action callback third and the item callback fourth.
     */
    public ListContent(Modifier modifier, ListItems.ListItem state, Function1 onActionClick, Function1 onItemClick, int changed) {
        this.modifier = modifier;
        this.state = state;
        this.onSelect = onActionClick;
        this.onDismiss = onItemClick;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer layoutContent = (Composer) obj;
        ((Integer) obj2).getClass();
        int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        ListItemCardKt.ListItemCard(this.modifier, this.state, this.onSelect, this.onDismiss, layoutContent, flags);
        return Unit.INSTANCE;
    }
}
