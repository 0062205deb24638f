/*
 * Returns a value chosen by kind on each invoke. Kind 0 gives a fresh BodyTextStyleFactory and
 * kind 1 a serializer for lists of strings. Kind 2 gives the default primary text color, and any
 * other kind a serializer for lists of card items.
 */
package app.press;

import com.allevan.lorroren.color.ColorScope;
import com.allevan.lorroren.widgets.initializer.CardCollectionWidgetParameters;
import com.allevan.maps.recipe.MapsConfiguration.Location;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.StringSerializer;
import kotlin.jvm.functions.Function0;

public final class SerializerSupplier implements Function0 {
    public final int kind;

    public SerializerSupplier(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.kind;
        if (i == 0) {
            // A new factory is created per call, so repeated invokes never hand out the same
            // instance.
            return new BodyTextStyleFactory();
        }
        if (i == 1) {
            Location.Companion companion = Location.Companion;
            return new ArrayListSerializer<>(StringSerializer.INSTANCE);
        }
        if (i == 2) {
            ColorScope.Companion companion2 = ColorScope.Companion;
            return companion2.defaultColors().text.primary;
        }
        CardCollectionWidgetParameters.Companion companion3 = CardCollectionWidgetParameters.Companion;
        return new ArrayListSerializer<>(CardCollectionWidgetParameters.Item.Companion.serializer());
    }
}
