/*
 * Lazily supplies one of three serializers, chosen by the integer id given at construction. Id 0
 * yields a serializer for a list of strings, id 1 yields the status bar style serializer, and any
 * other id yields an enum serializer over the toolbar Side values.
 */
package app.di3;

import com.allevan.event.performers.Performer;
import com.allevan.lorroren.color.DefaultColors;
import com.allevan.lorroren.topbar.TopBarState;
import com.allevan.lorroren.ui.views.navigationcontrols.KibaToolbar;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.EnumsKt;
import kotlinx.serialization.internal.StringSerializer;

public final class ConfigSerializerProvider implements Function0 {

    /**
     * Selects the branch taken in invoke and stays fixed for the instance's lifetime.
     */
    public final int id;

    public ConfigSerializerProvider(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                Performer.Companion companion = Performer.Companion;
                return new ArrayListSerializer<>(StringSerializer.INSTANCE);
            case 1:
                DefaultColors.StatusBar.Companion companion2 = DefaultColors.StatusBar.Companion;
                return DefaultColors.StatusBar.Style.Companion.serializer();
            default:
                TopBarState.TopBarButton.Companion companion3 = TopBarState.TopBarButton.Companion;
                // The string is the serial name of the enum in encoded form, and the Side
                // constants are passed in declaration order as returned by values().
                return EnumsKt.createSimpleEnumSerializer("com.allevan.lorroren.ui.views.navigationcontrols.KibaToolbar.Side", KibaToolbar.Side.values());
        }
    }
}
