package app.lorroren.storage

import app.localstorage.StorageMergeContext
import com.allevan.lorroren.color.ColorTheme

object ThemeMerge : (StorageMergeContext, ColorTheme?, ColorTheme?) -> ColorTheme? {
    override fun invoke(context: StorageMergeContext, oldImpl: ColorTheme?, newImpl: ColorTheme?): ColorTheme? {
        // The old theme is discarded. A null newImpl clears it.
        return newImpl
    }
}
