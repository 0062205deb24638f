/*
 * Wraps a filtering-bar filter so that each invocation runs that filter's tap handler and returns
 * Unit; the filter is fixed at construction and looked up again on every call.
 */
package app.filtering;

import com.allevan.lorroren.filtering.filteringbar.ui.FilteringBar;

import filtering.FilteringBarData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FilterInvokeAction implements Function0 {

    public final FilteringBarData.Filter filter;

    public FilterInvokeAction(FilteringBarData.Filter filter) {
        this.filter = filter;
    }

    @Override
    public final Object invoke() {
        int stable = FilteringBar.$stable;
        this.filter.getOnTap().invoke();
        return Unit.INSTANCE;
    }
}
