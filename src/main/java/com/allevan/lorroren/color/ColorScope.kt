/*
 * Base for a tree of named colour scopes, where the chain of scope names from the root forms the
 * key a colour is looked up by. resolveColor hands that key path and a fallback to the
 * composition's colour repository. defaultColors fetches the default palette from the global
 * container's ColorProvider.
 */
package com.allevan.lorroren.color

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color as ComposeColor
import context.GlobalContextHolder
import app.press.CompositionLocals.LocalColorRepository
import app.params.ParamsHolder
import color.repository.ColorProvider
import app.resolve.ResolverUtils

public abstract class ColorScope(private val parent: ColorScope?) {
    public abstract fun scopeName(): String

    @Composable
    public fun resolveColor(name: String?, color: () -> Color): ComposeColor {
        // The repository comes from the current composition, so the result depends on which
        // LocalColorRepository is provided; the lambda supplies the fallback colour.
        val provider = LocalColorRepository.current
        return provider.invoke(path(name), color)
    }

    // Key path from the outermost scope down to this one, optionally ending in [name].
    public fun path(name: String? = null): ArrayList<String> {
        val path = arrayListOf<String>()
        // Parent paths are built recursively without a name. For example, a "topBar" scope under
        // "screen" asked for "item" gives [screen, topBar, item].
        parent?.let { path.addAll(it.path()) }
        path.add(scopeName())
        name?.let { path.add(it) }
        return path
    }

    public companion object {
        @JvmStatic
        public fun defaultColors(): DefaultColors {
                // The provider is resolved again from the global container on every call, with no
                // parameters.
                val container = GlobalContextHolder.get()
                val provider = ResolverUtils.unwrap(
                    container.resolveProvider(ColorProvider::class, Unit, ParamsHolder(*arrayOf<Any?>()))
                ) as ColorProvider
                return provider.getColors()
            }
    }
}
