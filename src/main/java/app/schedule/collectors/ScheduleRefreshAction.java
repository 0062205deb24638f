package app.schedule.collectors;

import com.allevan.event.schedule.viewmodel.ScheduleListUiState;
import com.allevan.event.schedule.viewmodel.ScheduleListViewModel;
import kotlin.Unit;

public final class ScheduleRefreshAction implements tv.a_2 {
    public final ScheduleListFragment host;
    public final ScheduleListUiState.Loaded item;

    public ScheduleRefreshAction(ScheduleListFragment host, ScheduleListUiState.Loaded item) {
        this.host = host;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        aw.k_2<Object>[] properties = ScheduleListFragment.delegatedProperties;
        ScheduleListFragment fragment = host;
        // This must run before the scroll request below.
        fragment.prepareScrollToCurrent();
        // The index comes from the items captured at construction, not from any newer UI state.
        int index = ScheduleListViewModel.findCurrentItemIndex(item.items);
        fragment.getBinding().recyclerView.j0(index);
        return Unit.INSTANCE;
    }
}
