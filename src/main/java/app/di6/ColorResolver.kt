package app.di6

import app.color.toArgb
import app.resolve.resolve
import scope.Scope
import com.allevan.lorroren.color.Color
import com.allevan.lorroren.color.repository.ColorRepository

/**
 * Returns the repository colour for parts, or defaultColor converted to ARGB when the repository
 * has none.
 */
internal fun Scope.resolveColor(parts: ArrayList<String>, defaultColor: Color): Int {
    val provider = this.resolve<ColorRepository>()
    val color = provider.getColor(parts)
    if (color != null) {
        return color
    } else {
        return defaultColor.toArgb()
    }
}
