/*
 * Returns one of three values chosen by the constructor's selector. Selector 0 wraps y1_2.a in an
 * n0_2, and selector 1 builds an enum serializer for Accuracy through SerializerFactory. Any other
 * selector wraps the WidgetCollectionData serializer in an e_2.
 */
package app.schedule.coroutines;

import app.flow.SerializerFactory;

import com.allevan.core.location.recipe.Accuracy;
import com.allevan.event.schedule.ScheduleData;
import com.allevan.event.schedule.viewmodel.ScheduleAction;
import com.allevan.lorroren.widgets.ui.widgetcollection.integration.WidgetCollectionData;

import iz.e_2;
import iz.n0_2;
import iz.y1_2;

import java.lang.annotation.Annotation;

public final class ScheduleActionAccuracySerializerProvider implements tv.a_2 {
    public final int selector;

    public ScheduleActionAccuracySerializerProvider(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                ScheduleAction.InterestsUpdated.Companion companion = ScheduleAction.InterestsUpdated.Companion;
                return new n0_2<>(y1_2.a);
            case 1:
                // The two names and the two null annotation entries are passed alongside
                // Accuracy.values(). Keep them in step with that enum's constants if it changes.
                return SerializerFactory.enumSerializer("com.allevan.core.location.recipe.Accuracy", Accuracy.values(), new String[]{"coarse", "fine"}, new Annotation[][]{null, null});
            // Selectors other than 0 and 1 all land here.
            default:
                ScheduleData.Companion companion2 = ScheduleData.Companion;
                return new e_2<>(WidgetCollectionData.$serializer.INSTANCE);
        }
    }
}
