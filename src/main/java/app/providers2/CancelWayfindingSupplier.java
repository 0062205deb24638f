/*
 * Kind 0 returns the default normal background color; any other kind, negatives included, returns
 * a serializer for the cancel-wayfinding action object.
 */
package app.providers2;

import com.allevan.lorroren.color.ColorScope;
import com.allevan.zendabex.map.viewmodel.ZendaBexAction;

import kotlinx.serialization.internal.ObjectSerializer;

import java.lang.annotation.Annotation;

import functions.NoArgFunction;

public final class CancelWayfindingSupplier implements NoArgFunction {
    public final int kind;

    public CancelWayfindingSupplier(int i) {
        this.kind = i;
    }

    @Override // functions.NoArgFunction
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ColorScope.Companion.getClass();
                return ColorScope.Companion.defaultColors().background.normal;
            default:
                // An object serializer writes the singleton under its serial name with no
                // annotations, and decoding returns that same INSTANCE rather than a new object.
                return new ObjectSerializer("com.allevan.zendabex.map.viewmodel.ZendaBexAction.CancelWayfinding", ZendaBexAction.CancelWayfinding.INSTANCE, new Annotation[0]);
        }
    }
}
