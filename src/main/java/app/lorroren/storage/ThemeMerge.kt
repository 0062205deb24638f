/*
 * Merges themes by keeping the new value, even when it is null; the old theme and the context go
 * unused.
 */
package app.lorroren.storage

import app.localstorage.ProjectLocalStorage
import com.allevan.lorroren.color.ColorTheme

object ThemeMerge : (ProjectLocalStorage, ColorTheme?, ColorTheme?) -> ColorTheme? {
    override fun invoke(context: ProjectLocalStorage, oldImpl: ColorTheme?, newImpl: ColorTheme?): ColorTheme? {
        return newImpl
    }
}
