/*
 * Renders MapComposablesKt.NavigationButtons with four stored click callbacks and a modifier on
 * the supplied composer. changedArg is unboxed, so a null one throws NullPointerException, and its
 * value is not used.
 */
package app.zendabex;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import functions.BindingFactory;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import androidx.compose.ui.Modifier;

public final class ZendaBexFourActionComposable implements BindingFactory {

    public final Function0 primaryAction;
    public final Function0 secondaryAction;
    public final Function0 tertiaryAction;
    public final Function0 quaternaryAction;
    public final Modifier modifier;

    public ZendaBexFourActionComposable(Function0 primaryAction, Function0 secondaryAction, Function0 tertiaryAction, Function0 quaternaryAction, Modifier modifier, int changed) {
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
        this.tertiaryAction = tertiaryAction;
        this.quaternaryAction = quaternaryAction;
        this.modifier = modifier;
    }

    @Override // functions.BindingFactory
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composerHost = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        int flags = RecomposeScopeImplKt.updateChangedFlags(1);
        // The callbacks are passed by position in primary, secondary, tertiary, quaternary order,
        // so reordering them here changes which parameter receives which action. Flags come from
        // updateChangedFlags(1), and the final 0 is fixed.
        MapComposablesKt.NavigationButtons(this.primaryAction, this.secondaryAction, this.tertiaryAction, this.quaternaryAction, this.modifier, composerHost, flags, 0);
        return Unit.INSTANCE;
    }
}
