/*
 * Function0 whose branch is chosen by constructor. The view-holder form gives index 0, the
 * highlighted timeline subtitle text style with the bodyS preset. The no-argument form gives index
 * 1, a new list serializer of strings.
 */
package app.jalsato;

import app.textstyles.ScheduleTextStyles;

import com.allevan.event.schedule.ui.timeline.TimelineItemViewHolder;
import com.allevan.event.stage.Stage;
import timelinestyle.TimelineStyle;
import com.allevan.lorroren.textstyle.subsystem.TextStyle;

import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.StringSerializer;

import kotlin.jvm.functions.Function0;

public final class StageSubtitleStyleProvider implements Function0 {
    public final int caseIndex;

    public StageSubtitleStyleProvider(TimelineItemViewHolder timelineItemViewHolder) {
        this.caseIndex = 0;
    }

    public StageSubtitleStyleProvider() {
        this.caseIndex = 1;
    }

    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                TimelineStyle.Styles textStyleScope = ScheduleTextStyles.INSTANCE.timeline.highlighted;
                return textStyleScope.style("subtitle", TextStyle.Preset.bodyS).textStyle;
            default:
                Stage.Companion companion = Stage.Companion;
                // A new list-of-strings serializer is built on every invoke; nothing is cached
                // between calls.
                return new ArrayListSerializer(StringSerializer.INSTANCE);
        }
    }
}
