/*
 * Returns, by kind, the default primary pressed color, a serializer wrapper for image collection
 * items, or the fragment defaults' collection randomize value.
 */
package app.providers2;

import app.fragments.FragmentDefaults;

import com.allevan.lorroren.color.ColorScope;
import com.allevan.lorroren.widgets.initializer.ImageCollectionWidgetParameters;

import serializers.LazySerializer;

import functions.NoArgFunction;

public final class ImageCollectionSupplier implements NoArgFunction {
    public final int kind;

    public ImageCollectionSupplier(int i) {
        this.kind = i;
    }

    @Override // functions.NoArgFunction
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ColorScope.Companion.getClass();
                return ColorScope.Companion.defaultColors().primary.pressed;
            case 1:
                ImageCollectionWidgetParameters.Companion.getClass();
                // The parameters class is initialized first, then the item's generated serializer
                // is wrapped in a new wrapper.
                return new LazySerializer(ImageCollectionWidgetParameters.Item.$serializer.INSTANCE);
            default:
                // Kind 2 and every other value, including negatives, reach this branch.
                return FragmentDefaults.defaultCollectionRandomize();
        }
    }
}
