package app.schedule.coroutines;

import com.allevan.event.activity.ActivitiesListData;
import com.allevan.event.schedule.ScheduleItem;
import com.allevan.event.schedule.viewmodel.ScheduleAction;
import com.allevan.lorroren.filtering.FilteringPredicate;
import com.allevan.lorroren.list.viewmodel.ListState;
import com.allevan.lorroren.widgets.ui.widgetcollection.integration.WidgetCollectionData;

import iz.e_2;
import iz.n0_2;
import iz.r0_2;
import iz.y1_2;

public final class ScheduleItemListSerializerProvider implements tv.a_2 {
    public final int selector;

    public ScheduleItemListSerializerProvider(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        // Selectors 0 to 2 are fixed. Any other value, including negatives, takes the default
        // branch.
        switch (this.selector) {
            case 0:
                ScheduleAction.MyScheduleIdsUpdated.Companion companion = ScheduleAction.MyScheduleIdsUpdated.Companion;
                // This wraps r0_2.a, not y1_2.a, unlike the default branch below.
                return new n0_2<>(r0_2.a);
            case 1:
                ListState.Companion companion2 = ListState.Companion;
                // This returns the companion's serializer for FilteringPredicateComputed directly,
                // without an extra wrapper.
                return FilteringPredicate.FilteringPredicateComputed.Companion.serializer();
            case 2:
                ActivitiesListData.Companion companion3 = ActivitiesListData.Companion;
                return new e_2<>(WidgetCollectionData.$serializer.INSTANCE);
            default:
                ScheduleItem.Companion companion4 = ScheduleItem.Companion;
                return new e_2<>(y1_2.a);
        }
    }
}
