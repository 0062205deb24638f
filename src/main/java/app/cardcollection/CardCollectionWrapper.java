/*
 * Restart lambda that re-invokes CardItemContent with the captured card and content lambda on the
 * composer passed to invoke.
 */
package app.cardcollection;

import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

public final class CardCollectionWrapper implements kotlin.jvm.functions.Function2 {
    public final CardItem state;
    public final kotlin.jvm.functions.Function2 content;

    public CardCollectionWrapper(CardItem state, kotlin.jvm.functions.Function2 content, int changedFlags) {
        this.state = state;
        this.content = content;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Number) obj2).intValue();
        // The constructor drops its flags argument, so only the force bit 1 is passed. No captured
        // parameter-change bits reach CardItemContent.
        int changed = RecomposeScopeImplKt.updateChangedFlags(1);
        CardCollectionKt.CardItemContent(this.state, this.content, composer, changed);
        return Unit.INSTANCE;
    }
}
