package com.allevan.lorroren.textstyle.subsystem

import com.allevan.lorroren.color.Color

/**
 * A resolved text style: the preset it starts from, the keys of the configuration levels that
 * changed it, its typeface and an optional colour (null keeps the view's colour).
 */
data class TextStyle(
    val preset: Preset,
    val levels: List<String>,
    val typeface: Typeface,
    val color: Color?,
) {
    /**
     * Font family name and weight, as the text styles configuration names them.
     */
    data class Typeface(val family: String?, val weight: Int, val size: Float)

    /**
     * The design system's named sizes; each carries its default typeface.
     */
    enum class Preset(val typeface: Typeface) {
        titleXL(Typeface(null, 700, 32f)),
        titleL(Typeface(null, 700, 28f)),
        titleM(Typeface(null, 700, 22f)),
        titleS(Typeface(null, 700, 18f)),
        headlineL(Typeface(null, 600, 20f)),
        bodyL(Typeface(null, 400, 18f)),
        bodyM(Typeface(null, 400, 16f)),
        bodyS(Typeface(null, 400, 14f)),
        bodyXS(Typeface(null, 400, 12f)),
        captionL(Typeface(null, 400, 12f)),
        captionS(Typeface(null, 400, 10f)),
        footnoteM(Typeface(null, 500, 11f)),
        footnoteS(Typeface(null, 400, 11f)),
        headlineM(Typeface(null, 600, 16f)),
        headlineS(Typeface(null, 600, 14f)),
        bodyXL(Typeface(null, 400, 20f)),
    }
}
