package app.list;

import app.listing2.ListItems;

import tv.a_2;
import tv.l_2;

import kotlin.Unit;

public final class StateAction implements a_2 {
    public final l_2 onCategorySelected;
    public final ListItems.ListItem state;

    /**
     * Parameters arrive as item then callback, which is the reverse of the field order.
     */
    public StateAction(ListItems.ListItem selectedCategory, l_2 onCategorySelected) {
        this.onCategorySelected = onCategorySelected;
        this.state = selectedCategory;
    }

    @Override
    public final Object invoke() {
        Object itemId = state.itemId;
        // Only the item's id reaches the callback, not the item itself.
        onCategorySelected.invoke(itemId);
        return Unit.INSTANCE;
    }
}
