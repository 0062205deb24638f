/*
 * Builds one of two ArrayList serializers, chosen by the constructor's selector. Selector 0 gives
 * a list of TimedScheduleItem values, and every other selector a list of strings. A new serializer
 * object is created on each invoke call.
 */
package app.schedule.coroutines;

import com.allevan.event.data.TimedScheduleItem;
import com.allevan.event.schedule.ScheduleItem;
import com.allevan.event.schedule.viewmodel.ScheduleAction;

import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.StringSerializer;

public final class LoadedItemsSerializerProvider implements kotlin.jvm.functions.Function0 {
    public final int selector;

    public LoadedItemsSerializerProvider(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                ScheduleAction.LoadedItemsFromDatabase.Companion companion = ScheduleAction.LoadedItemsFromDatabase.Companion;
                return new ArrayListSerializer<>(TimedScheduleItem.Companion.serializer());
            // Negative and out-of-range selectors all take this branch, so no selector value
            // fails.
            default:
                ScheduleItem.Companion companion2 = ScheduleItem.Companion;
                return new ArrayListSerializer<>(StringSerializer.INSTANCE);
        }
    }
}
