/*
 * Supplies a value chosen by kind on each invoke. Kind 0 always throws, and kind 1 gives a map
 * serializer from string keys to locations. Kind 2 gives the default subtle border color, and any
 * other kind a list serializer of debug info entries.
 */
package app.press;

import com.allevan.lorroren.color.ColorScope;
import com.allevan.lorroren.widgets.initializer.DebugInfoWidgetParameters;
import com.allevan.maps.recipe.MapsConfiguration.Location;
import com.allevan.maps.recipe.MapsConfiguration;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.LinkedHashMapSerializer;
import kotlinx.serialization.internal.StringSerializer;
import kotlin.jvm.functions.Function0;

public final class ImageServiceSupplier implements Function0 {
    public final int kind;

    public ImageServiceSupplier(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.kind;
        if (i == 0) {
            // Kind 0 has no value to return, so every invoke of such an instance ends in this
            // exception. The caller must catch it or never make the call.
            throw new IllegalStateException("ImageService isn't available in this Composition");
        }
        if (i == 1) {
            MapsConfiguration.Companion companion = MapsConfiguration.Companion;
            // A new map serializer is built per call rather than cached.
            return new LinkedHashMapSerializer<>(StringSerializer.INSTANCE, Location.Companion.serializer());
        }
        if (i == 2) {
            ColorScope.Companion companion2 = ColorScope.Companion;
            return companion2.defaultColors().border.subtle;
        }
        DebugInfoWidgetParameters.Companion companion3 = DebugInfoWidgetParameters.Companion;
        return new ArrayListSerializer<>(DebugInfoWidgetParameters.Info.Companion.serializer());
    }
}
