/*
 * Function0 returning one of three values by caseIndex. Index 0 gives the standard timeline title
 * color, resolved from the global scope with the default inverse content color passed in. Index 1
 * gives the RestrictedArea serializer, and any other index gives d2_2.a_2.a. The view-holder
 * constructor fixes the index at 0, while the int constructor accepts any index.
 */
package app.jalsato;

import app.colors.ScheduleColors;
import context.GlobalContextHolder;
import app.di6.ColorResolver;
import scope.Scope;

import com.allevan.core.services.iplocation.IPLocation;
import com.allevan.core.services.iplocation.RestrictedArea;
import com.allevan.event.schedule.ui.timeline.TimelineItemViewHolder;
import com.allevan.lorroren.color.ColorScope;

import java.util.ArrayList;

import fenralia.d2_2;

import kotlin.jvm.functions.Function0;

public final class RestrictedAreaProvider implements Function0 {
    public final int caseIndex;

    public RestrictedAreaProvider(TimelineItemViewHolder timelineItemViewHolder) {
        this.caseIndex = 0;
    }

    public RestrictedAreaProvider(int i) {
        this.caseIndex = i;
    }

    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                ColorScope colorScope = ScheduleColors.INSTANCE.timeline.standard;
                Scope scope = GlobalContextHolder.get();
                ArrayList path = colorScope.path("title");
                ColorScope.Companion companion = ColorScope.Companion;
                companion.getClass();
                return ColorResolver.resolveColor(scope, path, companion.defaultColors().content.inverse);
            case 1:
                IPLocation.Companion companion2 = IPLocation.Companion;
                return RestrictedArea.Companion.serializer();
            default:
                // Reads a field rather than constructing, so no new object is made per call.
                return d2_2.a_2.a;
        }
    }
}
