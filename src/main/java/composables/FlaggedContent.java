/*
 * Adapts an eight-argument call into ContentLayouts.flagged, computing change flags for its six
 * real parameters first. Each parameter owns a three-bit slot starting at bit 1, and a slot left
 * at zero is filled by asking the composer: the higher bit means changed and the lower means same.
 * The group is skipped only when nothing changed and the force bit is clear. Otherwise the slots
 * are reordered to match flagged's parameter order.
 */
package composables;

import kotlin.Unit;

import functions.Function3;
import functions.Function8;
import functions.NoArgFunction;

import androidx.compose.runtime.Composer;

import ui.UiModifier;

public final class FlaggedContent implements Function8 {
    @Override
    public final Object invoke(Object o, Object o2, Object o3, Object o4, Object o5, Object o6, Object o7, Object o8) {
        UiModifier modifier = (UiModifier) o;
        String label = (String) o2;
        boolean enabled = (Boolean) o3;
        ContentState state = (ContentState) o4;
        Function3 checkedOverlay = (Function3) o5;
        NoArgFunction uncheckedOverlay = (NoArgFunction) o6;
        Composer composer = (Composer) o7;
        int changed = (Integer) o8;
        int dirty;
        if ((changed & 0x6) == 0) {
            dirty = (composer.changed(modifier) ? 0x4 : 0x2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.changed(label) ? 0x20 : 0x10;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composer.changedBoolean(enabled) ? 0x100 : 0x80;
        }
        if ((changed & 0xC00) == 0) {
            dirty |= composer.changed(state) ? 0x800 : 0x400;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= composer.changedInstance(checkedOverlay) ? 0x4000 : 0x2000;
        }
        if ((changed & 0x30000) == 0) {
            dirty |= composer.changedInstance(uncheckedOverlay) ? 0x20000 : 0x10000;
        }
        // 0x92493 keeps the force bit, the six "same" bits and bit 0x80000; skipping happens only
        // when the result is exactly 0x92492, that is, all six slots report same, 0x80000 is set
        // and 0x1 is clear.
        if (composer.shouldExecute((dirty & 0x92493) != 599186, dirty & 0x1)) {
            // The modifier comes first here but fourth in flagged. Shifting right by 3 moves the
            // label, enabled and state slots down one position, and shifting left by 9 puts the
            // modifier slot at bits 0x1C00. The two lambda slots keep their places.
            ContentLayouts.flagged(label, enabled, state, modifier, checkedOverlay, uncheckedOverlay, composer, dirty >> 3 & 0x3FE | dirty << 9 & 0x1C00 | dirty & 0xE000 | dirty & 0x70000);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
