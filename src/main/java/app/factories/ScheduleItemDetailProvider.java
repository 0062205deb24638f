/*
 * Serves six values from one Function0 class, the branch picked by the caseIndex given at
 * construction. They are a DisplayableTag wrapper, the secondary content color, a tab-state key,
 * the login fragment's navigator and the NavigationMode serializer. Any other index gets the
 * tertiary accent color. Each invoke recomputes its branch.
 */
package app.factories;

import app.calrerel.login2.CalrerelLoginFragment;
import app.tabs.items.TabStateKey;

import com.allevan.event.details.initializer.ScheduleItemDetailData;
import com.allevan.lorroren.color.ColorScope;
import com.allevan.lorroren.tabBar.TabBarData;
import com.allevan.lorroren.tags.DisplayableTag;

import iz.e_2;
import kotlin.jvm.functions.Function0;

public final class ScheduleItemDetailProvider implements Function0 {
    public final int caseIndex;

    public ScheduleItemDetailProvider(int i) {
        this.caseIndex = i;
    }

    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                ScheduleItemDetailData.Companion companion = ScheduleItemDetailData.Companion;
                return new e_2(DisplayableTag.$serializer.INSTANCE);
            case 1:
                ColorScope.Companion.getClass();
                return ColorScope.Companion.defaultColors().content.secondary;
            case 2:
                return new TabStateKey("LorroRen_TabBar_currentTab ");
            case 3:
                // Fetched from the login fragment on every call, with nothing cached here.
                return CalrerelLoginFragment.provideNavigator();
            case 4:
                TabBarData.Display.Routing.Companion companion2 = TabBarData.Display.Routing.Companion;
                return TabBarData.NavigationMode.Companion.serializer();
            default:
                ColorScope.Companion.getClass();
                return ColorScope.Companion.defaultColors().accent.tertiary;
        }
    }
}
