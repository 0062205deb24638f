/*
 * Composable item body for one index of an ItemProvider's content. invoke either skips the group,
 * or finds the interval holding the index and renders that interval's item content.
 */
package app.screens;

import androidx.compose.runtime.Composer;

import functions.BindingFactory;

import kotlin.Unit;

import lazy.Interval;
import lazy.IntervalList;

public final class PageSubscriber implements BindingFactory {

    public final ItemProvider sheet;
    public final int scope;

    public PageSubscriber(final ItemProvider sheet, final int scope) {
        this.sheet = sheet;
        this.scope = scope;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final Composer composerHost = (Composer) o;
        final int n = (Integer) o2;
        // The first argument is (n & 3) != 2 and the second is bit 0. For n = 2 the first is
        // false, which lets the composer skip; for n = 3 it is true and bit 0 is 1.
        if (!composerHost.shouldExecute((n & 0x3) != 0x2, n & 0x1)) {
            composerHost.skipToGroupEnd();
        }
        else {
            final ItemProvider value = this.sheet;
            final IntervalList<ListInterval> intervals = value.content.intervals;
            final int n2 = this.scope;
            final Interval interval = intervals.get(n2);
            final ListInterval listInterval = (ListInterval) interval.value;
            // Index inside the interval, not in the whole list
            listInterval.itemContent.render(value.itemScope, n2 - interval.startIndex, composerHost, 0);
        }
        return Unit.INSTANCE;
    }
}
