/*
 * Chooses its action by kind. Kind 0 wraps value, a DrawablePainter, in a new DrawableCallback and
 * returns it. Other kinds call a on value and return Unit, and a value of the wrong type for its
 * kind fails the cast.
 */
package app.press;

import com.allevan.lorroren.ui.compose.DrawablePainter;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.concurrent.u0_2;

public final class PainterHolder implements Function0 {
    public final int kind;
    public final Object value;

    public PainterHolder(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.kind;
        Object value = this.value;
        if (i == 0) {
            return new DrawablePainter.DrawableCallback((DrawablePainter) value);
        }
        ((u0_2) value).a();
        return Unit.INSTANCE;
    }
}
