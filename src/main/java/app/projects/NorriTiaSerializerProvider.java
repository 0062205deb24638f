/*
 * Lazily supplies one of two values, chosen by the id given at construction. Id 0 yields a
 * serializer for a list of NorriTiaData projects, and any other id yields the secondary content
 * colour from the default colour scheme.
 */
package app.projects;

import com.allevan.lorroren.color.ColorScope;
import com.allevan.lorroren.multiproject.NorriTiaData;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.internal.ArrayListSerializer;

public final class NorriTiaSerializerProvider implements Function0 {

    public final int id;

    public NorriTiaSerializerProvider(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                NorriTiaData.Companion companion = NorriTiaData.Companion;
                return new ArrayListSerializer<>(NorriTiaData.Project.Companion.serializer());
            // Every id other than 0, including negative ones, lands here.
            default:
                ColorScope.Companion.getClass();
                return ColorScope.Companion.defaultColors().getContent().getSecondary();
        }
    }
}
