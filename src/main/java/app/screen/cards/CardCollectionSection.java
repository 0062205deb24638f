/*
 * Restart lambda that re-runs LogoutScreen with the captured state and click callback on the
 * composer passed to invoke.
 */
package app.screen.cards;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import kotlin.Unit;

import app.logout.LogoutState;

public final class CardCollectionSection implements kotlin.jvm.functions.Function2 {
    public final LogoutState data;
    public final kotlin.jvm.functions.Function0 onClick;

    public CardCollectionSection(LogoutState data, kotlin.jvm.functions.Function0 onClick, int changedFlags) {
        this.data = data;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // The constructor drops its flags argument, so only the force bit 1 reaches
        // updateChangedFlags and no captured change bits survive.
        int changed = RecomposeScopeImplKt.updateChangedFlags(1);
        app.logout.LogoutScreenKt.LogoutScreen(this.data, this.onClick, composer, changed);
        return Unit.INSTANCE;
    }
}
