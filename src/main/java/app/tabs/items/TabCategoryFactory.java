/*
 * Supplies a value chosen by classId: 0 yields ItemKeys for "item_category", and every other id,
 * negative ones included, yields an ArrayListSerializer over IntSerializer for lists of Int.
 */
package app.tabs.items;

import com.allevan.lorroren.tabBar.viewmodel.TabBarState;

import kotlinx.serialization.internal.IntSerializer;

import kotlin.jvm.functions.Function0;

public final class TabCategoryFactory implements Function0 {
    // Selects which value invoke() produces
    public final int classId;

    public TabCategoryFactory(int classId) {
        this.classId = classId;
    }

    @Override
    public final Object invoke() {
        switch (classId) {
            case 0:
                return new ItemKeys("item_category");
            default:
                TabBarState.Companion companion = TabBarState.Companion;
                return new kotlinx.serialization.internal.ArrayListSerializer<>(IntSerializer.INSTANCE);
        }
    }
}
