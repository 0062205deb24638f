/*
 * Returns a value chosen by the selector. Selector 0 gives a d1_2 built from the LoadDatePicker
 * singleton and its qualified name, and selector 1 the Accuracy serializer. Selector 2 gives the
 * value az.b_2.a, and any other value the DisplayMode serializer.
 */
package app.schedule.coroutines;

import com.allevan.core.location.recipe.Accuracy;
import com.allevan.core.location.recipe.LocationConfiguration;
import com.allevan.event.schedule.ScheduleData;
import com.allevan.event.schedule.viewmodel.DisplayMode;
import com.allevan.event.schedule.viewmodel.ScheduleAction;

import iz.d1_2;

import java.lang.annotation.Annotation;

import app.concurrent.s0_2;

public final class ScheduleDisplayModeSerializerProvider implements tv.a_2 {
    public final int selector;

    public ScheduleDisplayModeSerializerProvider(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                // The empty Annotation array attaches no annotations for this entry.
                return new d1_2<>("com.allevan.event.schedule.viewmodel.ScheduleAction.LoadDatePicker", ScheduleAction.LoadDatePicker.INSTANCE, new Annotation[0]);
            case 1:
                LocationConfiguration.Companion companion = LocationConfiguration.Companion;
                return Accuracy.Companion.serializer();
            case 2:
                az.c_2 coroutineContext = s0_2.a;
                return az.b_2.a;
            // Every selector outside 0 to 2, including negative ones, reaches this branch.
            default:
                ScheduleData.Companion companion2 = ScheduleData.Companion;
                return DisplayMode.Companion.serializer();
        }
    }
}
