/*
 * Resolves a color by its path parts through the resolver's `ColorProvider`, falling back to a
 * default color in ARGB form.
 */
package app.di6

import app.color.toArgb
import app.resolve.resolve
import app.resolve.Resolver
import com.allevan.lorroren.color.Color
import color.repository.ColorProvider

object ColorResolver {
/**
 * Exposes the method as a static method on the class, so Java callers need no `INSTANCE`.
 */
@JvmStatic
fun resolveColor(scope: Resolver, parts: List<String>, defaultColor: Color): Int {
    // The provider is looked up again on every call, not cached.
    val provider = scope.resolve<ColorProvider>()
    val color = provider.getColor(parts)
    // A null from `getColor` means no color is configured for `parts`, so the default's `toArgb()`
    // value is returned instead.
    if (color != null) {
        return color
    } else {
        return defaultColor.toArgb()
    }
}
}
