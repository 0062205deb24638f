/*
 * The kind is fixed at construction, so one instance keeps taking the same branch; every value
 * other than 0, negatives included, takes the serializer branch.
 */
package app.providers2;

import com.allevan.lorroren.color.ColorScope;
import com.allevan.zendabex.map.viewmodel.ZendaBexAction;
import com.allevan.zendabex.map.viewmodel.ZendaBexState;

import functions.NoArgFunction;

/**
 * Kind 0 gives the primary pressed color. Others give the ZendaBexAction serializer, after
 * initializing ZendaBexState.WayfindingState.
 */
public final class WayfindingActionSerializerSupplier implements NoArgFunction {
    public final int kind;

    public WayfindingActionSerializerSupplier(int i) {
        this.kind = i;
    }

    @Override // functions.NoArgFunction
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ColorScope.Companion.getClass();
                // defaultColors is called afresh on every invoke rather than cached.
                return ColorScope.Companion.defaultColors().primary.pressed;
            default:
                ZendaBexState.WayfindingState.Companion.getClass();
                // The serializer comes from the action class's Companion, so every call returns
                // what that Companion supplies.
                return ZendaBexAction.Companion.serializer();
        }
    }
}
