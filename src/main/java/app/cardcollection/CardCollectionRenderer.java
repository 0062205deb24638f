/*
 * Restart lambda that re-invokes CardCollectionList with the state, content lambda and modifier it
 * captured, using the composer passed to invoke.
 */
package app.cardcollection;

import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

public final class CardCollectionRenderer implements kotlin.jvm.functions.Function2 {
    public final CardCollectionState state;
    public final kotlin.jvm.functions.Function2 content;
    public final androidx.compose.ui.Modifier modifier;
    public final int flags;

    public CardCollectionRenderer(CardCollectionState state, kotlin.jvm.functions.Function2 content, androidx.compose.ui.Modifier modifier, int flags) {
        this.state = state;
        this.content = content;
        this.modifier = modifier;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Number) obj2).intValue();
        // The incoming int is ignored. The stored flags get bit 0 set, so 4 becomes 5, and the
        // list recomposes with its original change bits plus the force bit.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        CardCollectionKt.CardCollectionList(this.state, this.content, this.modifier, composer, changed);
        return Unit.INSTANCE;
    }
}
