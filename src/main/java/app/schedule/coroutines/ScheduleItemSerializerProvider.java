package app.schedule.coroutines;

import com.allevan.core.location.recipe.LocationConfiguration;
import com.allevan.core.location.recipe.Region;
import com.allevan.event.schedule.ScheduleItem;
import com.allevan.event.schedule.viewmodel.ScheduleAction;

import iz.d1_2;
import iz.e_2;
import iz.y1_2;

import java.lang.annotation.Annotation;

public final class ScheduleItemSerializerProvider implements tv.a_2 {
    public final int selector;

    public ScheduleItemSerializerProvider(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        // Only 0 and 1 are special. Every other selector gets the default branch.
        switch (this.selector) {
            case 0:
                // The name is a plain string literal, so renaming ScheduleAction.LoadItems does
                // not update it. Keep the two in step by hand.
                return new d1_2<>("com.allevan.event.schedule.viewmodel.ScheduleAction.LoadItems", ScheduleAction.LoadItems.INSTANCE, new Annotation[0]);
            case 1:
                LocationConfiguration.Companion companion = LocationConfiguration.Companion;
                return new e_2<>(Region.$serializer.INSTANCE);
            default:
                ScheduleItem.Companion companion2 = ScheduleItem.Companion;
                return new e_2<>(y1_2.a);
        }
    }
}
