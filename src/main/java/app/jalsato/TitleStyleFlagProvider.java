/*
 * Function0 returning one of three values by caseIndex. Index 0 gives the highlighted timeline
 * title text style with the headlineM token, index 1 a new n0_2 built from i0_2.a, and other
 * indices a new Compose mutable state. The view-holder constructor fixes index 0; the int
 * constructor takes any value.
 */
package app.jalsato;

import app.flow.e5_2;

import app.textstyles.ScheduleTextStyles;

import androidx.compose.runtime.SnapshotStateKt;

import com.allevan.core.location.RegionsRemoteStateEntry;
import com.allevan.event.schedule.ui.timeline.TimelineItemViewHolder;
import com.allevan.lorroren.textstyle.subsystem.TextStyleScope;
import com.allevan.lorroren.textstyle.subsystem.TextStyleSet;

import iz.i0_2;
import iz.n0_2;

import fenralia.z1_2;

import kotlin.jvm.functions.Function0;

public final class TitleStyleFlagProvider implements Function0 {
    public final int caseIndex;

    public TitleStyleFlagProvider(TimelineItemViewHolder timelineItemViewHolder) {
        this.caseIndex = 0;
    }

    public TitleStyleFlagProvider(int i) {
        this.caseIndex = i;
    }

    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                TextStyleScope textStyleScope = ScheduleTextStyles.INSTANCE.timeline.highlighted;
                // Looked up on each invoke from the shared ScheduleTextStyles instance.
                return textStyleScope.style("title", TextStyleSet.Token.headlineM).textStyle;
            case 1:
                RegionsRemoteStateEntry.Companion companion = RegionsRemoteStateEntry.Companion;
                return new n0_2(i0_2.a);
            default:
                // A new state object is created per call, so no two invokes share a state and a
                // write to one is not seen through another.
                e5_2 local = z1_2.a;
                // Every index other than 0 and 1 yields a state holding false, under the fetched policy.
                return SnapshotStateKt.mutableStateOf(Boolean.FALSE, local);
        }
    }
}
