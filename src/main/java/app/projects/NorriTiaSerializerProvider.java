package app.projects;

import com.allevan.lorroren.color.ColorScope;
import com.allevan.lorroren.multiproject.NorriTiaLayoutData;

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
                NorriTiaLayoutData.Companion companion = NorriTiaLayoutData.Companion;
                return new ArrayListSerializer<>(NorriTiaLayoutData.Project.$serializer.INSTANCE);
            default:
                ColorScope.Companion.getClass();
                return ColorScope.Palette.current().foreground.secondary;
        }
    }
}
