/*
 * Turns a boolean toggle value into a ViewSelected action and sends it through the view model's
 * data source. True picks the timeline view and false the list view.
 */
package app.schedule.coroutines;

import com.allevan.event.schedule.viewmodel.ScheduleAction.User.ViewSelected;
import com.allevan.event.schedule.viewmodel.ScheduleListViewModel;
import com.allevan.event.schedule.viewmodel.SelectedView;

import kotlin.Unit;

public final class ScheduleViewToggleListener implements kotlin.jvm.functions.Function1 {
    public final ScheduleListViewModel viewModel;

    public ScheduleViewToggleListener(ScheduleListViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object value) {
        // The cast and unboxing throw if the argument is null or not a Boolean.
        boolean showTimeline = ((Boolean) value).booleanValue();
        this.viewModel.getDataSource().send(new ViewSelected(showTimeline ? SelectedView.Timeline : SelectedView.List));
        // The return value is always Unit.INSTANCE, whatever the input.
        return Unit.INSTANCE;
    }
}
