/*
 * Kind 0 returns the default primary pressed color; every other kind, negatives included, returns
 * the app repository looked up with the global context at the moment of the call.
 */
package app.providers2;

import com.allevan.lorroren.color.ColorScope;

import context.GlobalContextHolder;

import services.AppServices;

import functions.NoArgFunction;

public final class NearbyResultsSupplier implements NoArgFunction {
    public final int kind;

    public NearbyResultsSupplier(int i) {
        this.kind = i;
    }

    @Override // functions.NoArgFunction
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ColorScope.Companion.getClass();
                return ColorScope.Companion.defaultColors().primary.pressed;
            default:
                return AppServices.getRepository(GlobalContextHolder.getContext());
        }
    }
}
