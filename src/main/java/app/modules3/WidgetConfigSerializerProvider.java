/*
 * Lazily supplies one of two values, chosen by the id given at construction. Id 0 yields a
 * serializer for a string-keyed map of widget collection instances, whose LinkedHashMapSerializer
 * keeps insertion order. Any other id yields the root background colour from the default colour
 * scheme.
 */
package app.modules3;

import com.allevan.lorroren.color.ColorScope;
import com.allevan.lorroren.widgets.WidgetCollectionConfiguration;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.internal.LinkedHashMapSerializer;
import kotlinx.serialization.internal.StringSerializer;

public final class WidgetConfigSerializerProvider implements Function0 {

    public final int id;

    public WidgetConfigSerializerProvider(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                WidgetCollectionConfiguration.Companion companion = WidgetCollectionConfiguration.Companion;
                return new LinkedHashMapSerializer<>(StringSerializer.INSTANCE, WidgetCollectionConfiguration.Instance.Companion.serializer());
            // Every id other than 0, including negative ones, lands here.
            default:
                ColorScope.Companion.getClass();
                return ColorScope.Companion.defaultColors().getRoot().getBackground();
        }
    }
}
