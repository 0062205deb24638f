/*
 * Returns a value chosen by the selector. Selector 0 gives an enum serializer for SelectedView,
 * and selector 1 a new EventName. Any other value gives the secondary content color of the default
 * colors.
 */
package app.schedule.coroutines;

import kotlinx.serialization.internal.EnumsKt;

import com.allevan.event.schedule.viewmodel.SelectedView;
import com.allevan.lorroren.color.ColorScope;

import java.lang.annotation.Annotation;

import app.tabs.items.EventName;

public final class SelectedViewSerializerProvider implements kotlin.jvm.functions.Function0 {
    public final int selector;

    public SelectedViewSerializerProvider(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                // Serial names map by position to SelectedView.values(). The first constant in
                // declaration order is written as "list" and the second as "timeline", and the
                // null entries add no per-constant annotations.
                return EnumsKt.createMarkedEnumSerializer("com.allevan.event.schedule.viewmodel.SelectedView", SelectedView.values(), new String[]{"list", "timeline"}, new Annotation[][]{null, null});
            case 1:
                // This case returns a EventName tagged "screen_view", not a serializer.
                return new EventName("screen_view");
            default:
                ColorScope.Companion.getClass();
                return ColorScope.Companion.defaultColors().getContent().getSecondary();
        }
    }
}
