/*
 * Works as a table of nine values keyed by caseIndex and produced on demand through Function0. The
 * values are wrapper objects, a NavigationMode serializer, default palette colors, a fixed string,
 * a tab-state key and a client from the login fragment. Each invoke re-runs its branch, so the
 * branches that call new return a fresh object every time rather than a shared one. The index is
 * bound in the constructor and never changes.
 */
package app.factories;

import app.calrerel.login2.CalrerelLoginFragment;
import app.tabs.items.TabStateKey;

import com.allevan.core.localization.recipe.LocalizationConfiguration;
import com.allevan.event.details.initializer.PerformerDetailLayoutData;
import com.allevan.event.performers.content.ContentPerformer;
import com.allevan.lorroren.color.ColorScope;
import com.allevan.lorroren.tabBar.TabBarData;
import com.allevan.lorroren.tags.DisplayableTag;

import iz.e_2;
import iz.y1_2;
import kotlin.jvm.functions.Function0;

public final class PerformerDetailLayoutProvider implements Function0 {
    /**
     * Any value outside 0 to 7 selects the default branch, which returns the primary surface
     * color.
     */
    public final int caseIndex;

    public PerformerDetailLayoutProvider(int i) {
        this.caseIndex = i;
    }

    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                PerformerDetailLayoutData.Companion companion = PerformerDetailLayoutData.Companion;
                return new e_2(DisplayableTag.$serializer.INSTANCE);
            case 1:
                ColorScope.Companion.getClass();
                return ColorScope.Companion.defaultColors().content.secondary;
            case 2:
                LocalizationConfiguration.Companion companion2 = LocalizationConfiguration.Companion;
                return new e_2(y1_2.a);
            case 3:
                return "inapplicable";
            case 4:
                // The key text keeps its trailing space. ScheduleItemDetailProvider and
                // ScheduleItemDetailLayoutProvider build their keys from the same text.
                return new TabStateKey("LorroRen_TabBar_currentTab ");
            case 5:
                ContentPerformer.Companion companion3 = ContentPerformer.Companion;
                // Builds the same kind of value as index 2, but as a separate new instance.
                return new e_2(y1_2.a);
            case 6:
                // Calls the login fragment's static provider on every invoke, with nothing cached
                // here.
                return CalrerelLoginFragment.provideClient();
            case 7:
                TabBarData.Display.Embedded.Companion companion4 = TabBarData.Display.Embedded.Companion;
                return TabBarData.NavigationMode.Companion.serializer();
            default:
                ColorScope.Companion.getClass();
                return ColorScope.Companion.defaultColors().surface.primary;
        }
    }
}
