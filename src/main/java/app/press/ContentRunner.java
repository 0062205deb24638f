/*
 * Runs one of two actions chosen by kind. For kind 0, value is the content and the first argument
 * the composer. Any other kind passes the a field of the second argument to value's d method and
 * ignores the first argument.
 */
package app.press;

import app.flow.r_2;
import i1.h_2;
import k0.v2_2;
import u1.b_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ContentRunner implements Function2 {
    public final int kind;
    public final Object value;

    public ContentRunner(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        int i = this.kind;
        Object value = this.value;
        if (i == 0) {
            h_2 content = (h_2) value;
            r_2 composer = (r_2) p1;
            int intValue = ((Integer) p2).intValue();
            // Example: an int of 2 gives A the arguments 0 and false, while 3 gives 1 and true.
            // The content runs, with 0 as its int, only when A returns true.
            if (composer.A(intValue & 1, (intValue & 3) != 2)) {
                content.invoke(composer, 0);
            } else {
                composer.s();
            }
            return Unit.INSTANCE;
        }
        ((v2_2) value).d(((b_2) p2).a);
        return Unit.INSTANCE;
    }
}
