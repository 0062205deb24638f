/*
 * Flips a filter toggle's state and then reports the new selection to a callback, in that order,
 * on every invocation.
 */
package app.filtering;

import com.allevan.lorroren.filtering.filteringbar.ui.FilterToggle;
import com.allevan.lorroren.filtering.filteringbar.ui.FilteringBar;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class FilterToggleCallback implements Function0 {

    public final FilterToggle.State state;

    public final Function1 callback;

    public FilterToggleCallback(FilterToggle.State state, Function1 callback) {
        this.state = state;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        int stable = FilteringBar.$stable;
        FilterToggle filterToggle = this.state;
        filterToggle.toggle();
        // Read after toggle, so the callback receives the selection after the flip rather than the
        // previous one.
        Boolean selected = filterToggle.selected;
        this.callback.invoke(selected);
        return Unit.INSTANCE;
    }
}
