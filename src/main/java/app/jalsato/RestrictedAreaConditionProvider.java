/*
 * Function0 whose two constructors fix caseIndex at 0 or 1. Index 0 resolves the highlighted
 * timeline subtitle color from the global context, the color scope's subtitle path and the default
 * secondary content color. Index 1 returns the RestrictedArea serializer. No constructor takes an
 * index, so the default branch only ever runs for 1.
 */
package app.jalsato;

import app.colors.ScheduleColors;
import context.GlobalContextHolder;
import app.di6.ColorResolver;
import scope.ScopeResolver;

import com.allevan.core.services.iplocation.IPLocationRestrictedAreaCondition;
import com.allevan.core.services.iplocation.RestrictedArea;
import com.allevan.event.schedule.ui.timeline.TimelineItemViewHolder;
import com.allevan.lorroren.color.ColorScope;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class RestrictedAreaConditionProvider implements Function0 {
    public final int caseIndex;

    public RestrictedAreaConditionProvider(TimelineItemViewHolder timelineItemViewHolder) {
        this.caseIndex = 0;
    }

    public RestrictedAreaConditionProvider() {
        this.caseIndex = 1;
    }

    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                ColorScope colorScope = ScheduleColors.INSTANCE.timeline.highlighted;
                // Read on each invoke rather than captured, so a change of global context between
                // calls shows up in the next call.
                ScopeResolver scope = GlobalContextHolder.get();
                ArrayList path = colorScope.path("subtitle");
                ColorScope.Companion companion = ColorScope.Companion;
                companion.getClass();
                return ColorResolver.resolveColor(scope, path, companion.defaultColors().getContent().getSecondary());
            default:
                IPLocationRestrictedAreaCondition.IPLocationRestrictedAreaConditionData.Companion companion2 = IPLocationRestrictedAreaCondition.IPLocationRestrictedAreaConditionData.Companion;
                return RestrictedArea.Companion.serializer();
        }
    }
}
