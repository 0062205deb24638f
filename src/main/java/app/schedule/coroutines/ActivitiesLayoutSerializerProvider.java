package app.schedule.coroutines;

import app.flow.SerializerFactory;

import com.allevan.event.activity.ActivitiesListLayoutData;
import com.allevan.event.schedule.viewmodel.ScheduleAction$User$TappedEditMyInterests;
import com.allevan.lorroren.list.viewmodel.ListState;
import com.allevan.lorroren.widgets.ui.widgetcollection.integration.WidgetCollectionCellLayoutData;

import app.listing2.FavoriteFilterType;

import iz.d1_2;
import iz.e_2;
import iz.n0_2;

import java.lang.annotation.Annotation;

public final class ActivitiesLayoutSerializerProvider implements tv.a_2 {
    public final int selector;

    public ActivitiesLayoutSerializerProvider(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return new d1_2<>("com.allevan.event.schedule.viewmodel.ScheduleAction.User.TappedEditMyInterests", ScheduleAction$User$TappedEditMyInterests.INSTANCE, new Annotation[0]);
            case 1:
                ListState.Companion companion = ListState.Companion;
                // Constants come from FavoriteFilterType.values() in declaration order, registered
                // under the serial name given here.
                return new n0_2<>(SerializerFactory.enumSerializer("com.allevan.lorroren.list.viewmodel.SelectedList", FavoriteFilterType.values()));
            case 2:
                // Selector 2 never returns a value. It always throws IllegalStateException, so any
                // caller passing 2 must expect the exception.
                throw new IllegalStateException("CompositionLocal LocalLifecycleOwner not present");
            default:
                // Any selector other than 0 to 2 lands here and wraps the
                // WidgetCollectionCellLayoutData serializer.
                ActivitiesListLayoutData.Companion companion2 = ActivitiesListLayoutData.Companion;
                return new e_2<>(WidgetCollectionCellLayoutData.$serializer.INSTANCE);
        }
    }
}
