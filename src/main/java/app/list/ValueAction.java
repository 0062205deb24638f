/*
 * Click action with no arguments that passes the stored ListItem, whole, to the filter click
 * callback and returns Unit.
 */
package app.list;

import app.listing2.ListItems;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class ValueAction implements Function0 {
    public final Function1 onFilterClick;
    public final ListItems.ListItem state;

    /**
     * The constructor takes the item before the callback, the reverse of the field order.
     */
    public ValueAction(ListItems.ListItem item, Function1 onFilterClick) {
        this.onFilterClick = onFilterClick;
        this.state = item;
    }

    @Override
    public final Object invoke() {
        onFilterClick.invoke(state);
        return Unit.INSTANCE;
    }
}
