package app.lorroren.storage

import app.localstorage.ChildStorageScope
import app.localstorage.LocalStorageProperty
import app.localstorage.LocalStorageRoot
import com.allevan.lorroren.color.ColorTheme

class LorroRenStorage(parent: LocalStorageRoot) : ChildStorageScope("lorroRen", parent) {

    /**
     * The getter returns an empty map when nothing is stored. A merge keeps only the new map.
     */
    var layoutData: Map<Int, String> by LocalStorageProperty(
        LayoutDataGetterFactory(),
        LayoutDataSetterFactory,
        emptyMap(),
        LayoutDataMerge
    )

    /**
     * A merge keeps only the new theme, even when that theme is null.
     */
    var theme: ColorTheme? by LocalStorageProperty(
        ThemeGetterFactory(),
        ThemeSetterFactory,
        null,
        ThemeMerge
    )
}
