/*
 * Returns, by kind, the default primary pressed color, an array-list serializer for account
 * profile info items, or an array-list serializer for content manager states.
 */
package app.providers2;

import com.allevan.core.content.manager.State;
import com.allevan.core.content.manager.StateHistory;
import com.allevan.lorroren.color.ColorScope;
import com.allevan.lorroren.widgets.initializer.AccountProfileWidgetParameters;

import kotlinx.serialization.internal.ArrayListSerializer;

import functions.NoArgFunction;

public final class AccountProfileSerializerSupplier implements NoArgFunction {
    public final int kind;

    public AccountProfileSerializerSupplier(int i) {
        this.kind = i;
    }

    @Override // functions.NoArgFunction
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Reading the Companion makes the JVM initialize the color scope class;
                // defaultColors is then called afresh on every invoke.
                ColorScope.Companion.getClass();
                return ColorScope.Companion.defaultColors().primary.pressed;
            case 1:
                AccountProfileWidgetParameters.Companion.getClass();
                // The parameters class is initialized first, then a new list serializer is built
                // around the info element serializer.
                return new ArrayListSerializer(AccountProfileWidgetParameters.Info.Companion.serializer());
            default:
                // Kind 2 and every other value, including negatives, land here, after the state
                // history class is initialized.
                StateHistory.Companion.getClass();
                return new ArrayListSerializer(State.Companion.serializer());
        }
    }
}
