package com.allevan.lorroren.textstyle.subsystem

/**
 * Looks text styles up in the text styles configuration by the path of style scopes.
 */
interface TextStyleRepository {
    /**
     * The style at [levels], starting from [fallback] when the configuration has none; the
     * [overrides] apply in order on top.
     */
    fun resolve(levels: List<String>, fallback: TextStyle.Preset, vararg overrides: TextStyle): TextStyle
}
