package app.colors

import app.di6.ColorResolver
import app.resolve.Resolver
import com.allevan.lorroren.color.Color

/** The colour configured at [path], or [default]. */
fun Resolver.resolveColor(path: List<String>, default: Color): Int = ColorResolver.resolveColor(this, path, default)
