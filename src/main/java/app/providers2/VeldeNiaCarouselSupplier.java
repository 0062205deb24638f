/*
 * Returns, by kind, the default primary pressed color, a serializer wrapper for carousel images,
 * or the fragment defaults' carousel randomize value.
 */
package app.providers2;

import app.fragments.FragmentDefaults;

import com.allevan.lorroren.color.ColorScope;
import com.allevan.lorroren.widgets.initializer.VeldeNiaCarouselWidgetParameters;

import serializers.LazySerializer;

import functions.NoArgFunction;

public final class VeldeNiaCarouselSupplier implements NoArgFunction {
    public final int kind;

    public VeldeNiaCarouselSupplier(int i) {
        this.kind = i;
    }

    @Override // functions.NoArgFunction
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ColorScope.Companion.getClass();
                return ColorScope.Companion.defaultColors().primary.pressed;
            case 1:
                VeldeNiaCarouselWidgetParameters.Companion.getClass();
                // The carousel parameters class is initialized first, then the image's generated
                // serializer is wrapped in a new wrapper.
                return new LazySerializer(VeldeNiaCarouselWidgetParameters.Image.$serializer.INSTANCE);
            default:
                // Kind 2 and every other value, including negatives, reach this branch.
                return FragmentDefaults.defaultCarouselRandomize();
        }
    }
}
