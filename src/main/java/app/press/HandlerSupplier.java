/*
 * Produces one of three values on each invoke, picked by kind. Kind 0 gives a Handler on the main
 * looper and kind 1 the default primary background color. Any other value, negatives included,
 * gives a list serializer of link entries.
 */
package app.press;

import android.os.Handler;
import android.os.Looper;
import com.allevan.lorroren.color.ColorScope;
import com.allevan.lorroren.widgets.initializer.LinksCollectionWidgetParameters;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlin.jvm.functions.Function0;

public final class HandlerSupplier implements Function0 {
    public final int kind;

    public HandlerSupplier(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.kind;
        if (i == 0) {
            // A new Handler is built on every call, so callers never share one instance.
            return new Handler(Looper.getMainLooper());
        }
        if (i == 1) {
            ColorScope.Companion companion = ColorScope.Companion;
            return ColorScope.Companion.defaultColors().background.primary;
        }
        LinksCollectionWidgetParameters.Companion companion2 = LinksCollectionWidgetParameters.Companion;
        return new ArrayListSerializer<>(LinksCollectionWidgetParameters.Link.Companion.serializer());
    }
}
