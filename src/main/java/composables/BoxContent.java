/*
 * Lays out the text of a ContentState as a Function3 over (state, composer, changed). The modifier
 * chain starts from fillWidth and ends with a start alignment, and the text is passed with a
 * rectangle shape to BoxLayout.layout. The work is skipped when the state is reported unchanged.
 */
package composables;

import backgrounds.BoxModifiers;

import kotlin.Unit;

import functions.Function3;

import graphics.Shapes;

import layout.BoxLayout;
import layout.PaddingModifier;

import androidx.compose.runtime.Composer;

import ui.UiModifier;

public final class BoxContent implements Function3 {
    @Override
    public final Object invoke(Object o, Object o2, Object o3) {
        ContentState state = (ContentState) o;
        Composer composer = (Composer) o2;
        int changed = (Integer) o3;
        // Bits 0x6 hold the state's change status; when both are zero the caller did not know, so
        // the composer is asked and 0x4 (changed) or 0x2 (same) is recorded.
        if ((changed & 0x6) == 0) {
            changed |= composer.changed(state) ? 0x4 : 0x2;
        }
        // Masking with 0x13 keeps the state bits, bit 0x10 and the force bit 0x1; only the value
        // 18 (0x10 plus 0x2, force clear) leads to skipping.
        if (composer.shouldExecute((changed & 0x13) != 18, changed & 0x1)) {
            BoxLayout.layout(BoxModifiers.align(androidx.compose.foundation.layout.b_2.c(PaddingModifier.fillWidth(UiModifier.Companion.INSTANCE, 0.0F, ImageState.CENTER, 1)
                    .then(androidx.compose.foundation.layout.b_2.a), ImageState.START), state.text, Shapes.RECTANGLE), composer, 0);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
