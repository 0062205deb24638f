/*
 * A ColorScope that yields colours for the normal, pressed and selected states. Each colour is
 * looked up in the global context under this scope's path for the state name, with the subclass's
 * Color value as the fallback. Subclasses supply the fallback colours and brush sources, and the
 * open methods resolve them. stateColorList chooses its layout by mode: 0 pairs normal with
 * pressed, and any other value pairs normal with selected.
 */
package app.color

import android.content.res.ColorStateList
import kotlin.jvm.functions.Function0
import com.allevan.lorroren.color.Color
import com.allevan.lorroren.color.ColorScope
import androidx.compose.runtime.Composer
import context.GlobalContextHolder
import app.colors.resolveColor
import utils.createStateColorList

abstract class ThemedColorSelector(parentScope: ColorScope, type: Int) : ColorScope(parentScope) {

    /**
     * mode is fixed at construction from type, and only 0 selects the pressed layout in
     * stateColorList.
     */
    val mode: Int = type

    abstract fun normalColorValue(): Color

    /**
     * The colour is looked up again on each call, with normalColorValue() passed as the fallback.
     */
    open fun normalColor(): Int = GlobalContextHolder.get().resolveColor(this.path("normal"), normalColorValue())
    /**
     * resolveBrush casts this source's result to Color, so it must return a Color or the brush
     * call throws.
     */
    abstract fun normalBrushSource(): () -> Any?

    open fun normalBrush(host: Composer): Long = resolveBrush("normal", normalBrushSource(), host)

    abstract fun pressedColorValue(): Color
    abstract fun backgroundSpec(): Function0<Any?>

    abstract fun selectedColorValue(): Color

    open fun selectedColor(): Int = GlobalContextHolder.get().resolveColor(this.path("selected"), selectedColorValue())
    abstract fun selectedBrushSource(): () -> Any?

    open fun selectedBrush(host: Composer): Long = resolveBrush("selected", selectedBrushSource(), host)


    /**
     * The colour configured at this scope's [name] path, else the source's colour, as a packed
     * Compose colour.
     */
    fun resolveBrush(name: String, source: () -> Any?, host: Composer): Long =
        androidx.compose.ui.graphics.Color(GlobalContextHolder.get().resolveColor(this.path(name), source() as Color)).value.toLong()

    open fun stateColorList(): ColorStateList {
        return when (mode) {
            0 -> {
                // Normal and pressed states
                val colorNormal = GlobalContextHolder.get().resolveColor(this.path("normal"), normalColorValue())
                val colorPressed = GlobalContextHolder.get().resolveColor(this.path("pressed"), pressedColorValue())
                // State sets pair with colours by index, so the not-pressed set takes colorNormal
                // and the pressed set takes colorPressed.
                val contextHolder = arrayOf(
                    intArrayOf(-android.R.attr.state_pressed),
                    intArrayOf(android.R.attr.state_pressed)
                )
                val colorSet = intArrayOf(colorNormal, colorPressed)

                ColorStateList(contextHolder, colorSet)
            }

            else -> {
                // For any nonzero mode, pressedColorValue is not used; the list is built from the
                // resolved normal and selected colours.
                createStateColorList(normalColor(), selectedColor())
            }
        }
    }
}
