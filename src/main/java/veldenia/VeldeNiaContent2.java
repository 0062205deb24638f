/*
 * Re-invokes VeldeNiaKt.VeldeNia with the parameters, click handler and modifier captured at
 * construction. invoke casts the first argument to Composer and ignores the incoming int, using
 * the stored flags in its place.
 */
package veldenia;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import com.allevan.lorroren.widgets.initializer.ImageWidgetParameters;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.Modifier;

/**
 * content may be null, because VeldeNiaLayout passes null when the widget has no onTap
 * route.
 */
public final class VeldeNiaContent2 implements Function2 {
    public final ImageWidgetParameters parameters;
    public final Function0 content;
    public final Modifier modifier;
    public final int flags;

    public VeldeNiaContent2(ImageWidgetParameters parameters, Function0 content, Modifier modifier, int flags) {
        this.parameters = parameters;
        this.content = content;
        this.modifier = modifier;
        this.flags = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Integer) p2).intValue();
        // The stored flags get their low bit set before updateChangedFlags. For example, flags 0
        // becomes 1 and 4 becomes 5, while an odd value stays the same.
        VeldeNiaKt.VeldeNia(this.parameters, this.content, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
