/*
 * Returns a value chosen by kind. Kind 0 gives the shared DefaultColorFactory instance and kind 1
 * the default primary text color. Any other kind gives a new enum serializer for the card item
 * style.
 */
package app.press;

import androidx.compose.runtime.ProvidableCompositionLocal;
import kotlinx.serialization.internal.EnumsKt;
import com.allevan.lorroren.color.ColorScope;
import com.allevan.lorroren.widgets.initializer.CardCollectionItemStyle;
import kotlin.jvm.functions.Function0;

public final class StyleSupplier implements Function0 {
    public final int kind;

    public StyleSupplier(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.kind;
        if (i == 0) {
            ProvidableCompositionLocal colorRepository = CompositionLocals.INSTANCE.getLocalColorRepository();
            return CompositionLocals.DefaultColorFactory.INSTANCE;
        }
        if (i == 1) {
            ColorScope.Companion companion = ColorScope.Companion;
            return ColorScope.Companion.defaultColors().text.primary;
        }
        // Builds the serializer on each call from the enum's fully qualified name and its values()
        // array, which holds every constant in declaration order.
        return EnumsKt.createSimpleEnumSerializer("com.allevan.lorroren.widgets.initializer.CardCollectionItemStyle", CardCollectionItemStyle.values());
    }
}
