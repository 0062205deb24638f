package app.press;

import app.flow.f3_2;
import app.flow.j3_2;
import app.flow.r_2;
import i1.h_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Binds slots and content so ProvideCompositionLocals can run later with whatever composer is
 * passed in.
 */
public final class ContentLambda implements Function2 {
    public final f3_2[] slots;
    public final h_2 content;

    public ContentLambda(f3_2[] slots, h_2 content, int flags) {
        this.slots = slots;
        this.content = content;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        r_2 composer = (r_2) p1;
        ((Integer) p2).intValue();
        // The incoming int is read but ignored. A fixed 57 goes through j3_2.d instead.
        CompositionLocals.ProvideCompositionLocals(this.slots, this.content, composer, j3_2.d(57));
        return Unit.INSTANCE;
    }
}
