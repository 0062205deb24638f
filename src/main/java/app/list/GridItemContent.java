package app.list;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import app.listing2.ListItems;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * Written from ListContent's grid call: the item content of a grid list, one ListItemCard per
 * item; the second callback is the card's favourite button.
 */
public final class GridItemContent implements Function3 {
    public final Function1 onItemClick;
    public final Function1 onItemShown;

    public GridItemContent(Function1 onItemClick, Function1 onItemShown) {
        this.onItemClick = onItemClick;
        this.onItemShown = onItemShown;
    }

    @Override
    public final Object invoke(Object item, Object composer, Object changed) {
        ListItemCardKt.ListItemCard(Modifier.Companion, (ListItems.ListItem) item, this.onItemClick, this.onItemShown, (Composer) composer, 0);
        return Unit.INSTANCE;
    }
}
