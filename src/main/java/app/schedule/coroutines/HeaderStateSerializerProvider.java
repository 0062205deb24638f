/*
 * Returns a value chosen by the selector. Selector 0 gives a TopBarState serializer built with the
 * ScheduleAction serializer, and selector 1 a new ItemKeys for "screen_class". Anything else gives
 * the root background color of the default colors.
 */
package app.schedule.coroutines;

import com.allevan.event.schedule.viewmodel.ScheduleAction;
import com.allevan.event.schedule.viewmodel.ViewState.HeaderState;
import com.allevan.lorroren.color.ColorScope;
import com.allevan.lorroren.topbar.TopBarState;

import app.tabs.items.ItemKeys;

public final class HeaderStateSerializerProvider implements kotlin.jvm.functions.Function0 {
    public final int selector;

    public HeaderStateSerializerProvider(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                HeaderState.Companion companion = HeaderState.Companion;
                // The ScheduleAction serializer is handed to the TopBarState companion, so the
                // returned serializer depends on it.
                return TopBarState.Companion.serializer(ScheduleAction.Companion.serializer());
            case 1:
                return new ItemKeys("screen_class");
            // Every selector other than 0 and 1 reaches this color lookup.
            default:
                ColorScope.Companion.getClass();
                return ColorScope.Companion.defaultColors().getRoot().getBackground();
        }
    }
}
