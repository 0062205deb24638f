/*
 * Renders MapComposablesKt.TappableBorder with the stored onClick and modifier on the given
 * composer. A null changedArg throws NullPointerException when unboxed, and its value is otherwise
 * unused. Flags come from updateChangedFlags(1), and a fixed 0 is passed last.
 */
package app.zendabex;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import functions.BindingFactory;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import androidx.compose.ui.Modifier;

public final class ZendaBexComposable implements BindingFactory {

    public final Function0 onClick;
    public final Modifier modifier;

    public ZendaBexComposable(Function0 onClick, Modifier modifier, int changed) {
        this.onClick = onClick;
        this.modifier = modifier;
    }

    @Override // functions.BindingFactory
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composerHost = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        int flags = RecomposeScopeImplKt.updateChangedFlags(1);
        MapComposablesKt.TappableBorder(this.onClick, this.modifier, composerHost, flags, 0);
        return Unit.INSTANCE;
    }
}
