package veldenia;

import app.flow.j3_2;
import app.flow.r_2;
import com.allevan.lorroren.widgets.initializer.VeldeNiaWidgetParameters;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import o1.i;

/**
 * content may be null, because VeldeNiaLayout passes null when the widget has no onTap
 * route.
 */
public final class VeldeNiaContent2 implements Function2 {
    public final VeldeNiaWidgetParameters parameters;
    public final Function0 content;
    public final i modifier;
    public final int flags;

    public VeldeNiaContent2(VeldeNiaWidgetParameters parameters, Function0 content, i modifier, int flags) {
        this.parameters = parameters;
        this.content = content;
        this.modifier = modifier;
        this.flags = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        r_2 composer = (r_2) p1;
        ((Integer) p2).intValue();
        // flags | 1 sets the low bit for j3_2.d, so 384 becomes 385.
        VeldeNiaKt.VeldeNia(this.parameters, this.content, this.modifier, composer, j3_2.d(this.flags | 1));
        return Unit.INSTANCE;
    }
}
