/*
 * Returns the hover shade of the default accent colors, read through getters and fetched afresh
 * from defaultColors on each call.
 */
package app.providers2;

import com.allevan.lorroren.color.ColorScope;

import functions.NoArgFunction;

public final class ColorFieldSupplier implements NoArgFunction {
    @Override // functions.NoArgFunction
    public final Object invoke() {
        ColorScope.Companion.getClass();
        return ColorScope.Companion.defaultColors().getAccent().getHover();
    }
}
