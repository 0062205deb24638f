/*
 * Runs one of three actions on a target object passed in with the case index. It either reads the
 * screen height in pixels from a timeline adapter's fragment, loads a filter fragment's state, or
 * picks the step a login fragment shows. The login branch reads the latest snapshot of the
 * fragment's local-storage data as a string map, routes the fragment to a step from it, and
 * returns Unit.
 */
package app.jalsato;

import app.filter.ui.FilterFragment;
import app.calrerel.login2.CalrerelLoginFragment;
import app.localstorage.CoroutineHelper;
import app.localstorage.ProjectLocalStorage;
import app.localstorage.UserPropertyKey;

import com.allevan.event.schedule.ui.timeline.TimelineAdapter;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The target's type follows caseIndex: TimelineAdapter for 0, FilterFragment for 1, and
 * CalrerelLoginFragment for every other value.
 */
public final class ClixEmailStateProvider implements Function0 {
    public final int caseIndex;
    public final Object target;

    public ClixEmailStateProvider(Object obj, int i) {
        this.caseIndex = i;
        this.target = obj;
    }

    public final Object invoke() {
        int i = this.caseIndex;
        Object obj = this.target;
        // Each branch casts target, so a target whose type does not match its index throws
        // ClassCastException.
        switch (i) {
            case 0:
                // heightPixels is read on each call, so the value follows the display metrics
                // current at invoke time, not those at construction.
                return Integer.valueOf(((TimelineAdapter) obj).fragment.L().getDisplayMetrics().heightPixels);
            case 1:
                return FilterFragment.loadState((FilterFragment) obj);
            default:
                CalrerelLoginFragment calrerelLoginFragment = (CalrerelLoginFragment) obj;
                CalrerelLoginFragment.Companion companion = CalrerelLoginFragment.Companion;
                Map<String, String> map = (Map) CoroutineHelper.latest(((ProjectLocalStorage) calrerelLoginFragment.localStorage.getValue()).store).current().getData();
                UserPropertyKey userPropertyKey = UserPropertyKey.PELVALIA;
                // A missing "calrerel" entry and one stored as null both lead to ENTER_EMAIL. Any
                // stored value moves on to EMAIL_SENT.
                if (map.get("calrerel") == null) {
                    calrerelLoginFragment.showStep(CalrerelLoginFragment.Step.ENTER_EMAIL);
                } else {
                    calrerelLoginFragment.showStep(CalrerelLoginFragment.Step.EMAIL_SENT);
                }
                return Unit.INSTANCE;
        }
    }
}
