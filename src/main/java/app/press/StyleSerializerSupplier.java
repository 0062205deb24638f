/*
 * Returns a value chosen by kind. Kind 0 always throws, and kind 1 gives a serializer for lists of
 * strings. Kind 2 gives the default secondary icon color, and any other kind the serializer for
 * the card item style.
 */
package app.press;

import com.allevan.lorroren.color.ColorScope;
import com.allevan.lorroren.widgets.initializer.CardCollectionItemStyle;
import com.allevan.lorroren.widgets.initializer.CardCollectionWidgetParameters;
import com.allevan.maps.recipe.MapsConfiguration.Location;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.StringSerializer;
import kotlin.jvm.functions.Function0;

public final class StyleSerializerSupplier implements Function0 {
    public final int kind;

    public StyleSerializerSupplier(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.kind;
        if (i == 0) {
            // Kind 0 has no fallback value, so invoking such an instance always ends in this
            // exception and never returns.
            throw new IllegalStateException("LocalizationService isn't available in this Composition");
        }
        if (i == 1) {
            Location.Companion companion = Location.Companion;
            // Builds a new list serializer on every call instead of reusing one.
            return new ArrayListSerializer<>(StringSerializer.INSTANCE);
        }
        if (i == 2) {
            ColorScope.Companion companion2 = ColorScope.Companion;
            return companion2.defaultColors().icon.secondary;
        }
        CardCollectionWidgetParameters.Style.Companion companion3 = CardCollectionWidgetParameters.Style.Companion;
        return CardCollectionItemStyle.Companion.serializer();
    }
}
