/*
 * Recomposition lambda that calls TextFieldSelectionManager.update again with the captured
 * readOnly flag, value and state, passing along the composer it is given.
 */
package ui.selection;

import androidx.compose.runtime.Composer;
import app.flow.Updates;
import common.UnitValue;
import functions.TwoArgFunction;
import input.TextFieldValue;

public final class TextFieldBlock implements TwoArgFunction {

    public final boolean readOnly;
    public final TextFieldValue state;
    public final TextFieldState textFieldState;
    public final int flags;

    public TextFieldBlock(boolean readOnly, TextFieldValue state, TextFieldState textFieldState, int flags) {
        this.readOnly = readOnly;
        this.state = state;
        this.textFieldState = textFieldState;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer c = (Composer) composer;
        ((Integer) changed).intValue();
        // The lowest bit of the stored flags is forced on before Updates.updateFlags, so flags 6
        // becomes 7.
        int i = Updates.updateFlags(flags | 1);
        TextFieldSelectionManager.update(readOnly, state, textFieldState, c, i);
        return UnitValue.INSTANCE;
    }
}
