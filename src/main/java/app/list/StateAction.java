/*
 * Click action with no arguments that reports a selected category by its id.
 */
package app.list;

import app.listing2.ListItems;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class StateAction implements Function0 {
    public final Function1 onCategorySelected;
    public final ListItems.ListItem state;

    public StateAction(ListItems.ListItem selectedCategory, Function1 onCategorySelected) {
        this.onCategorySelected = onCategorySelected;
        this.state = selectedCategory;
    }

    @Override
    public final Object invoke() {
        // Only getId() is passed on, so the callback receives the id rather than the ListItem
        // itself, unlike ValueAction.
        Object itemId = state.getId();
        onCategorySelected.invoke(itemId);
        return Unit.INSTANCE;
    }
}
