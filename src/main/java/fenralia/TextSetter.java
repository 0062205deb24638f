/*
 * Each call hands its semantics receiver and the stored text to SemanticsHelpers.setDescription
 * and returns Unit.
 */
package fenralia;

import kotlin.Unit;

import functions.OneArgFunction;

import semantics.SemanticsHelpers;
import semantics.SemanticsReceiver;

public final class TextSetter implements OneArgFunction {
    public final String text;

    public TextSetter(String text) {
        this.text = text;
    }

    @Override
    public final Object invoke(Object o) {
        String text = this.text;
        SemanticsHelpers.setDescription((SemanticsReceiver) o, text);
        return Unit.INSTANCE;
    }
}
