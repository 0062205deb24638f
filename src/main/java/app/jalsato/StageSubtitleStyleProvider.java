package app.jalsato;

import app.textstyles.ScheduleTextStyles;

import com.allevan.event.schedule.ui.timeline.TimelineItemViewHolder;
import com.allevan.event.stage.Stage;
import com.allevan.lorroren.textstyle.subsystem.TextStyleScope;
import com.allevan.lorroren.textstyle.subsystem.TextStyleSet;

import iz.e_2;
import iz.y1_2;

import kotlin.jvm.functions.Function0;

public final class StageSubtitleStyleProvider implements Function0 {
    public final int caseIndex;

    /**
     * The holder is ignored, and the highlighted subtitle style is selected.
     */
    public StageSubtitleStyleProvider(TimelineItemViewHolder timelineItemViewHolder) {
        this.caseIndex = 0;
    }

    /**
     * The no-argument form selects index 1, which returns the same kind of value as
     * SubtitleStyleProvider's index 1.
     */
    public StageSubtitleStyleProvider() {
        this.caseIndex = 1;
    }

    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                TextStyleScope textStyleScope = ScheduleTextStyles.INSTANCE.timeline.highlighted;
                return textStyleScope.style("subtitle", TextStyleSet.Token.bodyS).textStyle;
            default:
                Stage.Companion companion = Stage.Companion;
                return new e_2(y1_2.a);
        }
    }
}
