/*
 * Configures semantics. When the enabled flag is set it first sets the mode to SemanticsMode(0).
 * It then registers an activate action backed by a SourceCallback over the stored color source,
 * and sets the state text to the stored label.
 */
package fenralia;

import callbacks.SourceCallback;

import kotlin.Unit;

import functions.OneArgFunction;

import reflect.PropertyRef;

import semantics.AccessibleAction;
import semantics.SemanticsActions;
import semantics.SemanticsHelpers;
import semantics.SemanticsKey;
import semantics.SemanticsMode;
import semantics.SemanticsProperties;
import semantics.SemanticsReceiver;

public final class SemanticsAction implements OneArgFunction {
    public final boolean enabled;
    public final String label;
    public final ColorSource contentWidth;

    public SemanticsAction(boolean enabled, String label, ColorSource contentWidth) {
        this.enabled = enabled;
        this.label = label;
        this.contentWidth = contentWidth;
    }

    @Override
    public final Object invoke(Object o) {
        SemanticsReceiver receiver = (SemanticsReceiver) o;
        // When disabled the mode key is left untouched, while the action and text below are still
        // set.
        if (this.enabled) {
            PropertyRef<Object>[] properties = SemanticsHelpers.PROPERTIES;
            SemanticsKey modeKey = SemanticsProperties.MODE;
            PropertyRef<Object> modeProperty = SemanticsHelpers.PROPERTIES[3];
            receiver.set(modeKey, new SemanticsMode(0));
        }
        // The callback is built with the constant 1, and the action is created with a null first
        // argument.
        SourceCallback callback = new SourceCallback(this.contentWidth, 1);
        PropertyRef<Object>[] properties = SemanticsHelpers.PROPERTIES;
        receiver.set(SemanticsActions.ACTIVATE, new AccessibleAction<>(null, callback));
        SemanticsKey textKey = SemanticsProperties.STATE_TEXT;
        PropertyRef<Object> textProperty = SemanticsHelpers.PROPERTIES[2];
        receiver.set(textKey, this.label);
        return Unit.INSTANCE;
    }
}
