package app.ui

import android.graphics.Typeface
import android.util.TypedValue
import android.widget.TextView
import app.color.toArgb
import app.resolve.resolveOrNull
import com.allevan.lorroren.textstyle.subsystem.TextStyle
import com.allevan.lorroren.textstyle.subsystem.TextStyleRepository
import context.GlobalContextHolder

/**
 * Applies a resolved text style to a view: size in sp, weight, and the colour when the style has
 * one (null keeps the view's colour).
 */
fun TextView.applyTextStyle(style: TextStyle) {
    setTextSize(TypedValue.COMPLEX_UNIT_SP, style.typeface.size)
    typeface = Typeface.create(style.typeface.family, if (style.typeface.weight >= 600) Typeface.BOLD else Typeface.NORMAL)
    style.color?.let { setTextColor(it.toArgb()) }
}

/**
 * The style configured at [levels], or the [fallback] preset when no text styles repository is
 * bound.
 */
fun resolveTextStyle(levels: List<String>, fallback: TextStyle.Preset): TextStyle =
    GlobalContextHolder.get().resolveOrNull<TextStyleRepository>()?.resolve(levels, fallback)
        ?: TextStyle(fallback, levels, fallback.typeface, null)
