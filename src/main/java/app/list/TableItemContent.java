package app.list;

import androidx.compose.runtime.Composer;

import app.listing2.ListItems;

import com.allevan.lorroren.list.initializer.ListMode;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * Written from ListContent's table call: the item content of a table list, one TableItemRow per
 * item; the second callback is not used by a row.
 */
public final class TableItemContent implements Function3 {
    public final ListMode mode;
    public final Function1 onItemClick;
    public final Function1 onItemShown;

    public TableItemContent(ListMode mode, Function1 onItemClick, Function1 onItemShown) {
        this.mode = mode;
        this.onItemClick = onItemClick;
        this.onItemShown = onItemShown;
    }

    @Override
    public final Object invoke(Object item, Object composer, Object changed) {
        ListContentPartsKt.TableItemRow(this.mode, (ListItems.ListItem) item, this.onItemClick, (Composer) composer, 0);
        return Unit.INSTANCE;
    }
}
