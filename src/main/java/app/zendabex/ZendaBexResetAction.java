/*
 * Clears the text state to an empty string and only then calls onChange with the same empty
 * string, so the state is already cleared when the callback runs.
 */
package app.zendabex;

import androidx.compose.runtime.MutableState;
import functions.NoArgFunction;
import functions.OneArgFunction;
import kotlin.Unit;

public final class ZendaBexResetAction implements NoArgFunction {

    public final OneArgFunction onChange;
    public final MutableState text;

    public ZendaBexResetAction(MutableState text, OneArgFunction onChange) {
        this.onChange = onChange;
        this.text = text;
    }

    @Override // functions.NoArgFunction
    public final Object invoke() {
        this.text.setValue("");
        this.onChange.invoke("");
        return Unit.INSTANCE;
    }
}
