/*
 * Returns a value chosen by the selector given to the constructor. Selector 0 gives an object
 * serializer for the LoadItems singleton, and selector 1 an ArrayList serializer of Region values.
 * Any other selector gives an ArrayList serializer of strings.
 */
package app.schedule.coroutines;

import com.allevan.core.location.recipe.LocationConfiguration;
import com.allevan.core.location.recipe.Region;
import com.allevan.event.schedule.ScheduleItem;
import com.allevan.event.schedule.viewmodel.ScheduleAction;

import kotlinx.serialization.internal.ObjectSerializer;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.StringSerializer;

import java.lang.annotation.Annotation;

public final class ScheduleItemSerializerProvider implements kotlin.jvm.functions.Function0 {
    public final int selector;

    /**
     * The argument is stored as is; any int is accepted because invoke has a default branch.
     */
    public ScheduleItemSerializerProvider(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                // The first argument becomes the descriptor's serial name, and the second is the
                // single instance that decoding returns. The empty array adds no class
                // annotations.
                return new ObjectSerializer<>("com.allevan.event.schedule.viewmodel.ScheduleAction.LoadItems", ScheduleAction.LoadItems.INSTANCE, new Annotation[0]);
            case 1:
                LocationConfiguration.Companion companion = LocationConfiguration.Companion;
                return new ArrayListSerializer<>(Region.Companion.serializer());
            // Selectors other than 0 and 1 all share this string list result.
            default:
                ScheduleItem.Companion companion2 = ScheduleItem.Companion;
                return new ArrayListSerializer<>(StringSerializer.INSTANCE);
        }
    }
}
