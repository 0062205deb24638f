/*
 * Returns a kotlinx serialization serializer for a list of strings each time it is invoked.
 * Reading the RunConfiguration.Content companion first makes that class initialise before the
 * serializer is built.
 */
package app.initialcontent;

import com.allevan.core.content.initialcontent.RunConfiguration;

import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.StringSerializer;

import kotlin.jvm.functions.Function0;

public final class InitialContentSupplier implements Function0<Object> {
    @Override // Function0
    public final Object invoke() {
        RunConfiguration.Content.Companion companion = RunConfiguration.Content.Companion;
        // Each call builds a new ArrayListSerializer around the shared StringSerializer.
        return new ArrayListSerializer<>(StringSerializer.INSTANCE);
    }
}
