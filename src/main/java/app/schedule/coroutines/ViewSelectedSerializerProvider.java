/*
 * Returns one of six values chosen by the constructor's selector. Selector 0 gives the
 * SelectedView serializer, and selector 1 an l0_2 pairing the filtering mode serializer with a
 * wrapped FilteringInfo serializer. Selector 2 gives an l0_2 pairing y1_2.a with the asset format
 * serializer, and selector 3 a new u1_2. Selector 4 gives the DisplayMode serializer, and anything
 * else an e_2 wrapping y1_2.a.
 */
package app.schedule.coroutines;

import com.allevan.core.asset.recipe.Asset;
import com.allevan.event.schedule.ScheduleLayoutData;
import com.allevan.event.schedule.content.ContentScheduleItem;
import com.allevan.event.schedule.viewmodel.DisplayMode;
import com.allevan.event.schedule.viewmodel.ScheduleAction$User$ViewSelected;
import com.allevan.event.schedule.viewmodel.SelectedView;
import com.allevan.lorroren.filtering.FilteringHandler;
import com.allevan.lorroren.filtering.FilteringInfo;
import com.allevan.lorroren.list.viewmodel.ListViewModel;

import iz.e_2;
import iz.l0_2;
import iz.y1_2;

import app.compose.u1_2;

public final class ViewSelectedSerializerProvider implements tv.a_2 {
    public final int selector;

    public ViewSelectedSerializerProvider(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                ScheduleAction$User$ViewSelected.Companion companion = ScheduleAction$User$ViewSelected.Companion;
                return SelectedView.Companion.serializer();
            case 1:
                ListViewModel.SavedFiltering.Companion companion2 = ListViewModel.SavedFiltering.Companion;
                // FilteringInfo's serializer goes through fz.a_2.c before being paired, while the
                // mode serializer is passed directly.
                return new l0_2<>(FilteringHandler.Mode.Companion.serializer(), fz.a_2.c(FilteringInfo.$serializer.INSTANCE));
            case 2:
                Asset.Companion companion3 = Asset.Companion;
                return new l0_2<>(y1_2.a, Asset.Format.$serializer.INSTANCE);
            case 3:
                // Selector 3 creates a fresh u1_2 on every call, so no instance is shared between
                // calls.
                return new u1_2();
            case 4:
                ScheduleLayoutData.Companion companion4 = ScheduleLayoutData.Companion;
                return DisplayMode.Companion.serializer();
            // Selectors 5 and up, and all negative ones, reach this branch.
            default:
                ContentScheduleItem.Companion companion5 = ContentScheduleItem.Companion;
                return new e_2<>(y1_2.a);
        }
    }
}
