/*
 * Function0 that returns the current display width in pixels, boxed as an Integer. The width is
 * read from the adapter fragment's resources at every invoke rather than once at construction.
 */
package app.jalsato;

import com.allevan.event.schedule.ui.timeline.TimelineAdapter;

import kotlin.jvm.functions.Function0;

public final class TimelineWidthProvider implements Function0 {

    public final TimelineAdapter timeline;

    public TimelineWidthProvider(TimelineAdapter adapter) {
        this.timeline = adapter;
    }

    public final Object invoke() {
        return Integer.valueOf(this.timeline.fragment.getResources().getDisplayMetrics().widthPixels);
    }
}
