/*
 * Scrolls the schedule list to the current item of the captured ListViewState. It first calls
 * prepareScrollToCurrent on the fragment, then finds the index of the current item and hands it to
 * the RecyclerView's scrollToPosition.
 */
package app.schedule.collectors;

import com.allevan.event.schedule.viewmodel.ListViewState;
import com.allevan.event.schedule.ui.ScheduleListFragment;
import com.allevan.event.schedule.viewmodel.ScheduleListViewModel;
import kotlin.Unit;

public final class ScheduleRefreshAction implements kotlin.jvm.functions.Function0 {
    public final ScheduleListFragment host;
    public final ListViewState item;

    public ScheduleRefreshAction(ScheduleListFragment host, ListViewState item) {
        this.host = host;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        kotlin.reflect.KProperty<Object>[] properties = ScheduleListFragment.delegatedProperties;
        ScheduleListFragment fragment = host;
        // Preparation runs before the index lookup and the scroll, so any state it sets is already
        // in place when scrollToPosition fires.
        fragment.prepareScrollToCurrent();
        int index = ScheduleListViewModel.findCurrentItemIndex(item.getItems());
        fragment.getBinding().getRecyclerView().scrollToPosition(index);
        return Unit.INSTANCE;
    }
}
