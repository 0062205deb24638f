/*
 * Returns a value chosen by the selector. Selector 0 gives an n0_2 wrapping an enum serializer for
 * SelectedSchedule, and selector 1 the tertiary accent color from the default colors. Any other
 * value gives an l0_2 pairing y1_2.a with the TextStyleConfiguration theme serializer.
 */
package app.schedule.coroutines;

import app.flow.SerializerFactory;

import com.allevan.event.schedule.viewmodel.ScheduleState;
import com.allevan.lorroren.color.ColorScope;
import com.allevan.lorroren.textstyle.subsystem.TextStyleConfiguration;

import iz.l0_2;
import iz.n0_2;
import iz.y1_2;

public final class ScheduleStateSerializerProvider implements tv.a_2 {
    public final int selector;

    public ScheduleStateSerializerProvider(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                ScheduleState.Companion companion = ScheduleState.Companion;
                return new n0_2<>(SerializerFactory.enumSerializer("com.allevan.event.schedule.viewmodel.SelectedSchedule", SelectedSchedule.values()));
            case 1:
                ColorScope.Companion.getClass();
                // The colors here are read through ColorScope.Provider, not ColorScope.Companion.
                return ColorScope.Provider.defaultColors().accent.tertiary;
            // Every selector except 0 and 1 reaches this branch.
            default:
                TextStyleConfiguration.Companion companion3 = TextStyleConfiguration.Companion;
                return new l0_2<>(y1_2.a, TextStyleConfiguration.Theme.$serializer.INSTANCE);
        }
    }
}
