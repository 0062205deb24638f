/*
 * A child storage scope named lorroRen with two delegated properties: layout data, defaulting to
 * an empty map, and theme, defaulting to null. Each property is wired to its getter and setter
 * factories and to a merge step.
 */
package app.lorroren.storage

import app.localstorage.ChildStorageScope
import app.localstorage.PropertyDelegate
import app.localstorage.getValue
import app.localstorage.LocalStorageRoot
import com.allevan.lorroren.color.ColorTheme

class LorroRenStorage(parent: LocalStorageRoot) : ChildStorageScope("lorroRen", parent) {

    val layoutData by PropertyDelegate(
        LayoutDataGetterFactory(),
        LayoutDataSetterFactory,
        emptyMap(),
        LayoutDataMerge
    )

    val theme by PropertyDelegate<ColorTheme?>(
        ThemeGetterFactory(),
        ThemeSetterFactory,
        null,
        ThemeMerge
    )
}
