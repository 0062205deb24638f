/*
 * Helpers for packed ARGB color ints, theme color lookup and coroutine sharing. The color math
 * goes through ColorUtils to scale, composite and test alpha and luminance. Both getThemeColor
 * overloads resolve the attribute with MaterialAttributes, then share one private step that turns
 * the TypedValue into a color.
 */
package app.lorroren.storage

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils
import app.localstorage.ProjectScope
import preferences.ProjectPreferences
import com.google.android.material.resources.MaterialAttributes
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOf
import kotlin.reflect.jvm.internal.impl.types.FlexibleType
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.error.ErrorType

/**
 * Scales the alpha of [color] by [appliedAlpha], taken out of 255.
 */
internal fun blendAlpha(color: Int, appliedAlpha: Int): Int {
    val alpha = Color.alpha(color)
    // Example: alpha 200 and appliedAlpha 128 give 25600, and integer division by 255 truncates
    // that to 100.
    val x = alpha * appliedAlpha
    val newColor = ColorUtils.setAlphaComponent(color, x / 255)

    return newColor
}

/**
 * Color 0 short-circuits to false; any other color is light when its relative luminance exceeds
 * 0.5.
 */
internal val Int.isLight: Boolean
    get() = this != 0 && ColorUtils.calculateLuminance(this) > 0.5

// Composites the overlay, with its alpha scaled by opacity, over the background.
internal fun applyOpacity(opacity: Float, backgroundColor: Int, overlayColor: Int) =
    ColorUtils.compositeColors(
        ColorUtils.setAlphaComponent(overlayColor, Math.round(Color.alpha(overlayColor) * opacity)),
        backgroundColor
    )

fun checkArgument(expression: Boolean, message: String, vararg args: Any?) {
    if (!expression) {
        // The message is formatted only when the check fails.
        throw IllegalArgumentException(String.format(message, *args))
    }
}

@ColorInt
fun View.getThemeColor(@AttrRes attrRes: Int): Int {
    // Throws when the attribute cannot be resolved, naming the view's class; the Context overload
    // returns defaultValue instead.
    return MaterialAttributes.resolveTypedValueOrThrow(context, attrRes, javaClass.canonicalName).resolve(context)
}

@ColorInt
fun Context.getThemeColor(@AttrRes attrRes: Int, @ColorInt defaultValue: Int): Int {
    return MaterialAttributes.resolve(this, attrRes)?.resolve(this) ?: defaultValue
}

@ColorInt
private fun TypedValue.resolve(context: Context): Int {
    // ID_NULL means the attribute holds an inline color in data. Otherwise data is ignored and the
    // referenced color resource is loaded.
    return if (resourceId == Resources.ID_NULL) data else context.getColor(resourceId)
}

internal fun ProjectScope.applySchedulingStrategy(): ProjectPreferences {
    return ProjectPreferences(this)
}

internal class Eagerly(val kind: Int): SharingStarted {

    /**
     * Emits START once and ignores subscriptionCount, so sharing begins immediately and STOP is
     * never sent.
     */
    override fun command(subscriptionCount: StateFlow<Int>): Flow<SharingCommand> =
        flowOf(SharingCommand.START)

    override fun toString(): String {
        // Only kind 6 has a dedicated description
        return when (kind) {
            6 -> "SharingStarted.Eagerly"
            else -> super.toString()
        }
    }
}

// True when the unwrapped type, or the delegate of a flexible type, is an error type.
fun KotlinType.isUnitType(): Boolean {
    val type = unwrap()
    return type is ErrorType || type is FlexibleType && type.delegate is ErrorType
}
