/*
 * Returns a value chosen by the constructor's selector. Selector 0 gives the DisplayMode
 * serializer and selector 1 a new ItemKeys holding "screen_name". Any other value gives the
 * disabled text color from the default colors. The results differ in type, so callers must know
 * which selector they built.
 */
package app.schedule.coroutines;

import com.allevan.event.schedule.viewmodel.DisplayMode;
import com.allevan.event.schedule.viewmodel.ViewState.DatePickerState;
import com.allevan.lorroren.color.ColorScope;

import app.tabs.items.ItemKeys;

public final class DatePickerSerializerProvider implements kotlin.jvm.functions.Function0 {
    public final int selector;

    public DatePickerSerializerProvider(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                DatePickerState.Companion companion = DatePickerState.Companion;
                return DisplayMode.Companion.serializer();
            case 1:
                return new ItemKeys("screen_name");
            // Any selector besides 0 and 1 falls through to the color lookup.
            default:
                ColorScope.Companion.getClass();
                return ColorScope.Companion.defaultColors().text.disabled;
        }
    }
}
