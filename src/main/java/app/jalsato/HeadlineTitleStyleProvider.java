/*
 * Function0 yielding, by caseIndex, one of three values. Index 0 gives the headline title text
 * style of the standard timeline, and index 1 the result of s4_2.i on the RemoteStateEntry.Domain
 * enum. Any other index gives a new f_2 built from 48.
 */
package app.jalsato;

import app.flow.s4_2;

import app.textstyles.ScheduleTextStyles;

import com.allevan.core.location.RegionsRemoteStateEntry;
import com.allevan.core.remotestate.RemoteStateEntry;
import com.allevan.event.schedule.ui.timeline.TimelineItemViewHolder;
import com.allevan.lorroren.textstyle.subsystem.TextStyleScope;
import com.allevan.lorroren.textstyle.subsystem.TextStyleSet;

import app.motion.f_2;

import kotlin.jvm.functions.Function0;

public final class HeadlineTitleStyleProvider implements Function0 {
    public final int caseIndex;

    public HeadlineTitleStyleProvider(TimelineItemViewHolder timelineItemViewHolder) {
        this.caseIndex = 0;
    }

    public HeadlineTitleStyleProvider(int i) {
        this.caseIndex = i;
    }

    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                TextStyleScope textStyleScope = ScheduleTextStyles.INSTANCE.timeline.standard;
                // Looks up the "title" entry with the headlineM token on each invoke.
                return textStyleScope.style("title", TextStyleSet.Token.headlineM).textStyle;
            case 1:
                RegionsRemoteStateEntry.Companion companion = RegionsRemoteStateEntry.Companion;
                // Passes the enum's qualified name with every Domain constant from values(), read
                // at each invoke.
                return s4_2.i("com.allevan.core.remotestate.RemoteStateEntry.Domain", RemoteStateEntry.Domain.values());
            default:
                return new f_2(48);
        }
    }
}
