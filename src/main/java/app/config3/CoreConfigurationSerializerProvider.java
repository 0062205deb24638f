/*
 * Supplies a kotlinx.serialization serializer for LinkedHashMap data whose keys and values are
 * both strings. Each invoke call builds a new serializer object, so the caller decides whether to
 * cache it.
 */
package app.config3;

import com.allevan.core.recipe.CoreConfiguration;

import kotlinx.serialization.internal.LinkedHashMapSerializer;
import kotlinx.serialization.internal.StringSerializer;

public final class CoreConfigurationSerializerProvider implements kotlin.jvm.functions.Function0<Object> {
    @Override
    public final Object invoke() {
        CoreConfiguration.Companion companion = CoreConfiguration.Companion;
        // Both constructor arguments are the same shared StringSerializer instance.
        LinkedHashMapSerializer kSerializerWrapper = new LinkedHashMapSerializer<>(StringSerializer.INSTANCE, StringSerializer.INSTANCE);
        return kSerializerWrapper;
    }
}
