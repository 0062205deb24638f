/*
 * Function0 with two branches. Index 0 resolves the highlighted timeline title color through the
 * global scope, passing the default primary content color to resolveColor. Index 1 builds a
 * wrapper for performer collection widget parameters. The index comes from which constructor is
 * used, so no other value occurs.
 */
package app.jalsato;

import app.colors.ScheduleColors;
import context.GlobalContextHolder;
import app.di6.ColorResolver;
import scope.Scope;

import com.allevan.event.performers.widgets.PerformerCollectionWidgetParameters;
import com.allevan.event.schedule.ui.timeline.TimelineItemViewHolder;
import com.allevan.lorroren.color.ColorScope;

import iz.e_2;
import iz.y1_2;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class PerformerCollectionProvider implements Function0 {
    public final int caseIndex;

    public PerformerCollectionProvider(TimelineItemViewHolder timelineItemViewHolder) {
        this.caseIndex = 0;
    }

    public PerformerCollectionProvider() {
        this.caseIndex = 1;
    }

    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                ColorScope colorScope = ScheduleColors.INSTANCE.timeline.highlighted;
                // The scope is read at each invoke, so the color depends on the global context at
                // call time, not at construction.
                Scope scope = GlobalContextHolder.get();
                ArrayList path = colorScope.path("title");
                ColorScope.Companion companion = ColorScope.Companion;
                companion.getClass();
                return ColorResolver.resolveColor(scope, path, companion.defaultColors().content.primary);
            default:
                PerformerCollectionWidgetParameters.Companion companion2 = PerformerCollectionWidgetParameters.Companion;
                return new e_2(y1_2.a);
        }
    }
}
