/*
 * Returns the pressed primary shade of the default colors, fetched afresh from defaultColors on
 * each call.
 */
package app.providers2;

import com.allevan.lorroren.color.ColorScope;

import functions.NoArgFunction;

public final class ColorSupplierD implements NoArgFunction {
    @Override // functions.NoArgFunction
    public final Object invoke() {
        ColorScope.Companion.getClass();
        return ColorScope.Companion.defaultColors().primary.pressed;
    }
}
