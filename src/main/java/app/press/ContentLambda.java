/*
 * Wraps a call to CompositionLocals.ProvideCompositionLocals as a Function2. invoke casts its
 * first argument to Composer, then passes the stored provided values and content lambda through,
 * so every call provides the same slots array the instance was built with.
 */
package app.press;

import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class ContentLambda implements Function2 {
    /**
     * Holds the array by reference, so later invokes see any change made to its elements after
     * construction.
     */
    public final ProvidedValue[] slots;
    public final Function2 content;

    public ContentLambda(ProvidedValue[] slots, Function2 content, int flags) {
        this.slots = slots;
        this.content = content;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Integer) p2).intValue();
        // The incoming int is read but ignored. A fixed 57 goes through RecomposeScopeImplKt.updateChangedFlags instead.
        CompositionLocals.INSTANCE.ProvideCompositionLocals(this.slots, this.content, composer, RecomposeScopeImplKt.updateChangedFlags(57));
        return Unit.INSTANCE;
    }
}
