/*
 * Maps a fixed caseIndex to one of six values when invoked through Function0. The choices are a
 * wrapper around the DisplayableTag serializer, a new StartSerializer, wrapper objects for the
 * content performer and the tab-bar items, the login fragment's storage, or the primary background
 * color. The index is bound in the constructor, and every other value, negatives included, reaches
 * the default color branch.
 */
package app.factories;

import app.calrerel.login2.CalrerelLoginFragment;

import com.allevan.core.services.manager.ServicesConfiguration;
import com.allevan.core.services.manager.StartSerializer;
import com.allevan.event.details.initializer.PerformerDetailData;
import com.allevan.event.performers.content.ContentPerformer;
import com.allevan.lorroren.color.ColorScope;
import com.allevan.lorroren.tabBar.TabBarData;
import com.allevan.lorroren.tags.DisplayableTag;

import iz.e_2;
import iz.y1_2;
import kotlin.jvm.functions.Function0;

public final class PerformerDetailProvider implements Function0 {
    public final int caseIndex;

    public PerformerDetailProvider(int i) {
        this.caseIndex = i;
    }

    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                PerformerDetailData.Companion companion = PerformerDetailData.Companion;
                return new e_2(DisplayableTag.$serializer.INSTANCE);
            case 1:
                ServicesConfiguration.Start.Companion companion2 = ServicesConfiguration.Start.Companion;
                // A new instance is made on every invoke, so callers that compare results by
                // identity see distinct objects.
                return new StartSerializer();
            case 2:
                ContentPerformer.Companion companion3 = ContentPerformer.Companion;
                return new e_2(y1_2.a);
            case 3:
                // Delegates to CalrerelLoginFragment.provideStorage on each invoke, without
                // caching.
                return CalrerelLoginFragment.provideStorage();
            case 4:
                TabBarData.Companion companion4 = TabBarData.Companion;
                return new e_2(TabBarData.Item.$serializer.INSTANCE);
            default:
                ColorScope.Companion.getClass();
                return ColorScope.Companion.defaultColors().background.primary;
        }
    }
}
