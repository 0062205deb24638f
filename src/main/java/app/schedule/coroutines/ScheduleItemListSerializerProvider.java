/*
 * Chooses among four serializers by the selector fixed at construction. Selector 0 gives a
 * LinkedHashSet of longs, and selector 1 the computed filtering predicate serializer. Selector 2
 * gives an ArrayList of widget collection data, and every other selector an ArrayList of strings.
 * The set and list cases build a new collection serializer on each call, while selector 1 returns
 * whatever the companion's serializer method yields.
 */
package app.schedule.coroutines;

import com.allevan.event.activity.ActivitiesListData;
import com.allevan.event.schedule.ScheduleItem;
import com.allevan.event.schedule.viewmodel.ScheduleAction;
import com.allevan.lorroren.filtering.FilteringPredicate;
import com.allevan.lorroren.list.viewmodel.ListState;
import com.allevan.lorroren.widgets.ui.widgetcollection.integration.WidgetCollectionData;

import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.LinkedHashSetSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.StringSerializer;

public final class ScheduleItemListSerializerProvider implements kotlin.jvm.functions.Function0 {
    public final int selector;

    public ScheduleItemListSerializerProvider(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                ScheduleAction.MyScheduleIdsUpdated.Companion companion = ScheduleAction.MyScheduleIdsUpdated.Companion;
                // This wraps LongSerializer.INSTANCE, not StringSerializer.INSTANCE, unlike the default branch below.
                return new LinkedHashSetSerializer<>(LongSerializer.INSTANCE);
            case 1:
                ListState.Companion companion2 = ListState.Companion;
                // No wrapping here: the result is the companion serializer itself, not a
                // collection of it.
                return FilteringPredicate.FilteringPredicateComputed.Companion.serializer();
            case 2:
                ActivitiesListData.Companion companion3 = ActivitiesListData.Companion;
                return new ArrayListSerializer<>(WidgetCollectionData.Companion.serializer());
            // Any selector above 2 or below 0 lands here and gets the string list serializer.
            default:
                ScheduleItem.Companion companion4 = ScheduleItem.Companion;
                return new ArrayListSerializer<>(StringSerializer.INSTANCE);
        }
    }
}
