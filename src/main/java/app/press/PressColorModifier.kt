/*
 * On each composition the pressed flag from the interaction source chooses between the selector's
 * pressed and normal colors. The result is drawn as a rectangular background on the incoming
 * modifier.
 */
package app.press

import app.drawing.Backgrounds
import androidx.compose.runtime.Composer
import app.graphics.Shapes
import app.interaction.InteractionTracker
import app.interaction.PressInteractions
import app.color.ThemedColorSelector
import app.ui.UiModifier

/** Composed modifier that draws the themed "pressed" or "normal" background color. */
class PressColorModifier(
    @JvmField val interactionSource: InteractionTracker,
    @JvmField val colors: ThemedColorSelector,
) : (Any?, Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val modifier = p1 as UiModifier
        val composer = p2 as Composer
        p3 as Int
        composer.startReplaceGroup(1321726555)
        val isPressed = PressInteractions.collectPressedState(interactionSource, composer).value as Boolean
        val selector = colors
        val color: Long
        // Each branch opens its own replace group, so state that colorFor remembers for the
        // pressed and normal labels stays separate; the shared endReplaceGroup closes whichever
        // group was opened.
        if (isPressed) {
            composer.startReplaceGroup(-1131096510)
            color = selector.colorFor("pressed", selector.pressedColor(), composer)
        } else {
            composer.startReplaceGroup(-1131095615)
            color = selector.colorFor("normal", selector.normalColor(), composer)
        }
        composer.endReplaceGroup()
        // The shape is always a rectangle, whatever the press state.
        val result = Backgrounds.background(modifier, color, Shapes.rectangle)
        composer.endReplaceGroup()
        return result
    }
}
