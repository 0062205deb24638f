/*
 * Returns one of six values on each Function0 invoke, chosen by the caseIndex fixed in the
 * constructor. The values are a DisplayableTag wrapper, default palette colors, a tab-state key,
 * the login fragment's tracker, or the result of s4_2.h applied to the NavigationMode enum.
 * Indices outside 0 to 4 get the accent tertiary color.
 */
package app.factories;

import app.calrerel.login2.CalrerelLoginFragment;
import app.tabs.items.TabStateKey;

import com.allevan.event.details.initializer.ScheduleItemDetailLayoutData;
import com.allevan.lorroren.color.ColorScope;
import com.allevan.lorroren.tabBar.TabBarData;
import com.allevan.lorroren.tags.DisplayableTag;

import app.flow.s4_2;

import iz.e_2;
import kotlin.jvm.functions.Function0;

import java.lang.annotation.Annotation;

/**
 * Laid out like ScheduleItemDetailProvider, except index 1 returns the primary background, index 3
 * the login fragment's tracker, and index 4 builds the NavigationMode value here.
 */
public final class ScheduleItemDetailLayoutProvider implements Function0 {
    public final int caseIndex;

    public ScheduleItemDetailLayoutProvider(int i) {
        this.caseIndex = i;
    }

    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                ScheduleItemDetailLayoutData.Companion companion = ScheduleItemDetailLayoutData.Companion;
                return new e_2(DisplayableTag.$serializer.INSTANCE);
            case 1:
                ColorScope.Companion.getClass();
                return ColorScope.Companion.defaultColors().background.primary;
            case 2:
                // Same key text, trailing space included, as index 2 of
                // ScheduleItemDetailProvider.
                return new TabStateKey("LorroRen_TabBar_currentTab ");
            case 3:
                return CalrerelLoginFragment.provideTracker();
            case 4:
                // The two-element name and annotation arrays pair by position with
                // NavigationMode.values(). Any change to the enum's constants needs matching edits
                // to both arrays here.
                return s4_2.h("com.allevan.lorroren.tabBar.TabBarData.NavigationMode", TabBarData.NavigationMode.values(), new String[]{"embedded", "routing"}, new Annotation[][]{null, null});
            default:
                ColorScope.Companion.getClass();
                return ColorScope.Companion.defaultColors().accent.tertiary;
        }
    }
}
