package app.schedule.coroutines;

import com.allevan.event.data.TimedScheduleItem;
import com.allevan.event.schedule.ScheduleItem;
import com.allevan.event.schedule.viewmodel.ScheduleAction;

import iz.e_2;
import iz.y1_2;

public final class LoadedItemsSerializerProvider implements tv.a_2 {
    public final int selector;

    public LoadedItemsSerializerProvider(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        // Selector 0 is the only special case. Every other value takes the default branch.
        switch (this.selector) {
            case 0:
                ScheduleAction.LoadedItemsFromDatabase.Companion companion = ScheduleAction.LoadedItemsFromDatabase.Companion;
                // A new e_2 is built on every call. Nothing is cached between invocations.
                return new e_2<>(TimedScheduleItem.$serializer.INSTANCE);
            default:
                ScheduleItem.Companion companion2 = ScheduleItem.Companion;
                return new e_2<>(y1_2.a);
        }
    }
}
