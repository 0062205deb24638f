/*
 * Returns a value chosen by the selector. Selector 0 gives the SelectedView serializer, and
 * selector 1 the primary text color from the default colors. Any other value gives an e_2 wrapping
 * the Font serializer of TextStyleConfiguration.TextStyle.
 */
package app.schedule.coroutines;

import com.allevan.event.schedule.viewmodel.ScheduleState;
import com.allevan.event.schedule.viewmodel.SelectedView;
import com.allevan.lorroren.color.ColorScope;
import com.allevan.lorroren.textstyle.subsystem.TextStyleConfiguration;

import iz.e_2;

public final class ScheduleViewSerializerProvider implements tv.a_2 {
    public final int selector;

    public ScheduleViewSerializerProvider(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                ScheduleState.Companion companion = ScheduleState.Companion;
                return SelectedView.Companion.serializer();
            case 1:
                ColorScope.Companion.getClass();
                return ColorScope.Provider.defaultColors().text.primary;
            // Selectors other than 0 and 1, including negative ones, all take this branch.
            default:
                TextStyleConfiguration.TextStyle.Companion companion3 = TextStyleConfiguration.TextStyle.Companion;
                return new e_2<>(TextStyleConfiguration.TextStyle.Font.$serializer.INSTANCE);
        }
    }
}
