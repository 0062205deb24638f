package app.list;

import app.listing2.ListItems;

import tv.a_2;
import tv.l_2;

import kotlin.Unit;

public final class ValueAction implements a_2 {
    public final l_2 onFilterClick;
    public final ListItems.ListItem state;

    public ValueAction(ListItems.ListItem item, l_2 onFilterClick) {
        this.onFilterClick = onFilterClick;
        this.state = item;
    }

    @Override
    public final Object invoke() {
        // The whole item is passed, unlike StateAction, which passes only its id.
        onFilterClick.invoke(state);
        return Unit.INSTANCE;
    }
}
