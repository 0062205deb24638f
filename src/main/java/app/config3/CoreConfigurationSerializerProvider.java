package app.config3;

import com.allevan.core.recipe.CoreConfiguration;

import iz.l0_2;
import iz.y1_2;

public final class CoreConfigurationSerializerProvider implements tv.a_2 {
    @Override
    public final Object invoke() {
        CoreConfiguration.Companion companion = CoreConfiguration.Companion;
        // Both constructor arguments are the same shared y1_2.a instance.
        l0_2 kSerializerWrapper = new l0_2<>(y1_2.a, y1_2.a);
        return kSerializerWrapper;
    }
}
