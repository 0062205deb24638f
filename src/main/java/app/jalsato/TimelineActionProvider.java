/*
 * Function0 that acts on a target passed in with the index. For 0 it returns the result of I() on
 * a timeline adapter's fragment. For any other index it launches a LogoutEventJob for a logout
 * fragment and returns Unit.
 */
package app.jalsato;

import app.screen.cards.LogoutFragment;
import app.screen.cards.LogoutFragment.LogoutEventJob;

import com.allevan.event.schedule.ui.timeline.TimelineAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KProperty;

import app.event.r0_2;

public final class TimelineActionProvider implements Function0 {
    public final int caseIndex;
    public final Object target;

    public TimelineActionProvider(Object obj, int i) {
        this.caseIndex = i;
        this.target = obj;
    }

    public final Object invoke() {
        int i = this.caseIndex;
        Object obj = this.target;
        switch (i) {
            case 0:
                return ((TimelineAdapter) obj).fragment.I();
            default:
                // Throws ClassCastException if the target is not a LogoutFragment.
                LogoutFragment logoutFragment = (LogoutFragment) obj;
                KProperty[] kPropertyArr = LogoutFragment.properties;
                r0_2.k(androidx.lifecycle.s_2.a(logoutFragment.N()), null, null, new LogoutEventJob(logoutFragment, null), 3);
                return Unit.INSTANCE;
        }
    }
}
