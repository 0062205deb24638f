/*
 * Supplies a value chosen by classId: 0 yields ItemKeys for "item_name", and any other id,
 * negative ones included, yields an ArrayListSerializer built from TabItemState's companion
 * serializer.
 */
package app.tabs.items;

import com.allevan.lorroren.tabBar.viewmodel.TabBarState;
import com.allevan.lorroren.tabBar.viewmodel.TabItemState;

import kotlin.jvm.functions.Function0;

public final class TabItemFactory implements Function0 {
    // Selects which value invoke() produces
    public final int classId;

    public TabItemFactory(int classId) {
        this.classId = classId;
    }

    @Override
    public final Object invoke() {
        switch (classId) {
            case 0:
                return new ItemKeys("item_name");
            default:
                TabBarState.Companion companion = TabBarState.Companion;
                return new kotlinx.serialization.internal.ArrayListSerializer<>(TabItemState.Companion.serializer());
        }
    }
}
