package com.allevan.lorroren.textstyle.subsystem

import app.registry.BindingScope
import app.registry.ScopeRegistry
import assembly.Assembly

/**
 * Binds the text style repository that the interface kit resolves its text styles through.
 */
class TextStyleAssembly : Assembly {
    override fun register(registry: ScopeRegistry) {
        registry.bind(TextStyleRepository::class, BindingScope.SINGLETON, Unit) { PresetTextStyleRepository() }
    }
}

/**
 * Resolves a style from its preset: the preset's typeface, no colour, then each override in
 * order (an override's typeface replaces the current one; its colour, when set, too).
 */
class PresetTextStyleRepository : TextStyleRepository {
    override fun resolve(levels: List<String>, fallback: TextStyle.Preset, vararg overrides: TextStyle): TextStyle =
        overrides.fold(TextStyle(fallback, levels, fallback.typeface, null)) { style, override ->
            style.copy(typeface = override.typeface, color = override.color ?: style.color)
        }
}
