/*
 * Adapts a Compose content call into a Kotlin Function2. invoke casts the first argument to
 * Composer, reads and discards the second int, and calls Content on the stored builder with the
 * stored content lambda and stored flags.
 */
package app.press;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class ComposeWrapper implements Function2 {
    public final IKViewBuilder layout;
    public final Function2 content;
    /**
     * Fixed at construction, and every invoke uses it in place of the int it is passed.
     */
    public final int flags;

    public ComposeWrapper(IKViewBuilder layout, Function2 content, int flags) {
        this.layout = layout;
        this.content = content;
        this.flags = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Integer) p2).intValue();
        // OR-ing 1 forces the low bit on, so flags 384 becomes 385 before RecomposeScopeImplKt.updateChangedFlags.
        this.layout.Content(this.content, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
