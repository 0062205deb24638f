/*
 * Acts as a Function0 whose result is chosen by the integer passed to the constructor. Selector 0
 * gives an object serializer for the TappedEditMyInterests singleton, and selector 1 a
 * LinkedHashSet serializer over a simple enum serializer. Selector 2 throws an exception, and any
 * other value gives an ArrayList serializer of widget collection cell layout data. The selector is
 * fixed at construction, so one instance always yields the same kind of result.
 */
package app.schedule.coroutines;

import kotlinx.serialization.internal.EnumsKt;

import com.allevan.event.activity.ActivitiesListLayoutData;
import com.allevan.event.schedule.viewmodel.ScheduleAction.User.TappedEditMyInterests;
import com.allevan.lorroren.list.viewmodel.ListState;
import com.allevan.lorroren.widgets.ui.widgetcollection.integration.WidgetCollectionCellLayoutData;

import app.listing2.FavoriteFilterType;

import kotlinx.serialization.internal.ObjectSerializer;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.LinkedHashSetSerializer;

import java.lang.annotation.Annotation;

public final class ActivitiesLayoutSerializerProvider implements kotlin.jvm.functions.Function0 {
    public final int selector;

    public ActivitiesLayoutSerializerProvider(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return new ObjectSerializer<>("com.allevan.event.schedule.viewmodel.ScheduleAction.User.TappedEditMyInterests", TappedEditMyInterests.INSTANCE, new Annotation[0]);
            case 1:
                ListState.Companion companion = ListState.Companion;
                return new LinkedHashSetSerializer<>(EnumsKt.createSimpleEnumSerializer("com.allevan.lorroren.list.viewmodel.SelectedList", FavoriteFilterType.values()));
            case 2:
                // Selector 2 produces no value: every invoke on such an instance throws
                // IllegalStateException with this message.
                throw new IllegalStateException("CompositionLocal LocalLifecycleOwner not present");
            // Any selector other than 0, 1 or 2, including negative ones, lands here.
            default:
                ActivitiesListLayoutData.Companion companion2 = ActivitiesListLayoutData.Companion;
                return new ArrayListSerializer<>(WidgetCollectionCellLayoutData.Companion.serializer());
        }
    }
}
