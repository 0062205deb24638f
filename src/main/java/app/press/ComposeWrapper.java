package app.press;

import app.flow.j3_2;
import app.flow.r_2;
import i1.h_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeWrapper implements Function2 {
    public final IKViewBuilder layout;
    public final h_2 content;
    public final int flags;

    public ComposeWrapper(IKViewBuilder layout, h_2 content, int flags) {
        this.layout = layout;
        this.content = content;
        this.flags = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        r_2 composer = (r_2) p1;
        ((Integer) p2).intValue();
        // OR-ing 1 forces the low bit on, so flags 384 becomes 385 before j3_2.d.
        this.layout.Content(this.content, composer, j3_2.d(this.flags | 1));
        return Unit.INSTANCE;
    }
}
