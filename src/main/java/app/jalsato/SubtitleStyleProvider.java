/*
 * Function0 yielding one of three values by caseIndex. Index 0 gives the standard timeline
 * subtitle text style with the bodyS token, and index 1 a new wrapper built from y1_2.a. Every
 * other index gives the result of s4_2.o on b3_2.Hidden. The view-holder constructor always
 * chooses index 0.
 */
package app.jalsato;

import app.flow.s4_2;

import app.textstyles.ScheduleTextStyles;

import com.allevan.event.schedule.ui.timeline.TimelineItemViewHolder;
import com.allevan.event.stage.Stage;
import com.allevan.lorroren.textstyle.subsystem.TextStyleScope;
import com.allevan.lorroren.textstyle.subsystem.TextStyleSet;

import iz.e_2;
import iz.y1_2;

import fenralia.b3_2;

import kotlin.jvm.functions.Function0;

public final class SubtitleStyleProvider implements Function0 {
    public final int caseIndex;

    public SubtitleStyleProvider(TimelineItemViewHolder timelineItemViewHolder) {
        this.caseIndex = 0;
    }

    public SubtitleStyleProvider(int i) {
        this.caseIndex = i;
    }

    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                TextStyleScope textStyleScope = ScheduleTextStyles.INSTANCE.timeline.standard;
                return textStyleScope.style("subtitle", TextStyleSet.Token.bodyS).textStyle;
            case 1:
                Stage.Companion companion = Stage.Companion;
                // Builds a fresh object on each invoke.
                return new e_2(y1_2.a);
            default:
                return s4_2.o(b3_2.Hidden);
        }
    }
}
