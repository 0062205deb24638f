/*
 * Function0 with two branches chosen by constructor. The view-holder constructor selects the
 * standard timeline subtitle color, resolved from the global scope with the default inverse
 * content color passed in. The no-argument constructor selects Injector.get on the global context.
 */
package app.jalsato;

import app.colors.ScheduleColors;
import context.GlobalContextHolder;
import app.di6.ColorResolver;
import app.injection.Injector;
import scope.Scope;

import com.allevan.event.schedule.ui.timeline.TimelineItemViewHolder;
import com.allevan.lorroren.color.ColorScope;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class SubtitleListProvider implements Function0 {
    public final int caseIndex;

    public SubtitleListProvider(TimelineItemViewHolder timelineItemViewHolder) {
        this.caseIndex = 0;
    }

    public SubtitleListProvider() {
        this.caseIndex = 1;
    }

    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                ColorScope colorScope = ScheduleColors.INSTANCE.timeline.standard;
                Scope scope = GlobalContextHolder.get();
                ArrayList path = colorScope.path("subtitle");
                ColorScope.Companion companion = ColorScope.Companion;
                companion.getClass();
                return ColorResolver.resolveColor(scope, path, companion.defaultColors().content.inverse);
            default:
                // Reads the global context at invoke time, so the result depends on the context
                // current when called.
                return Injector.get(GlobalContextHolder.get());
        }
    }
}
