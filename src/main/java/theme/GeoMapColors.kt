package theme

import androidx.annotation.ColorInt
import app.di6.ColorResolver
import com.allevan.lorroren.color.ColorScope
import com.allevan.lorroren.color.RootColorScope
import context.GlobalContextHolder

/**
 * Colour scopes of the geo map: the screen ("geoMap") and its location bottom sheet.
 */
object GeoMapColors {
    val root: RootColorScope = GeoMapRootColorScope()
    val bottomSheet: BottomSheetColorScope = BottomSheetColorScope(root)

    class GeoMapRootColorScope : RootColorScope(null) {
        override fun scopeName(): String = "geoMap"
    }

    class BottomSheetColorScope(parent: ColorScope) : ColorScope(parent) {
        override fun scopeName(): String = "bottomSheet"

        /** The scope the sheet's named colours are looked up in. */
        val colors: ColorScope get() = this

        /** The sheet's background, falling back to the screen background. */
        @ColorInt
        fun color(): Int = ColorResolver.resolveColor(GlobalContextHolder.get(), path("background"), defaultColors().screen.background)
    }
}
