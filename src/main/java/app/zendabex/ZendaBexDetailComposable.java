/*
 * Renders DetailComposablesKt.DetailContent for the stored detail state and action callback on the
 * given composer; changedArg is only unboxed.
 */
package app.zendabex;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import com.allevan.zendabex.map.viewmodel.ZendaBexState;
import functions.BindingFactory;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class ZendaBexDetailComposable implements BindingFactory {

    public final ZendaBexState.DetailState detail;
    public final Function1 onAction;
    public final int changed;

    public ZendaBexDetailComposable(ZendaBexState.DetailState detail, Function1 onAction, int changed) {
        this.detail = detail;
        this.onAction = onAction;
        this.changed = changed;
    }

    @Override // functions.BindingFactory
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composerHost = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // Unlike its sibling wrappers, this one keeps the constructor's changed bits and forces
        // bit 0 on before updateChangedFlags. For example, changed 6 becomes 7, and changed 7
        // stays 7.
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        DetailComposablesKt.DetailContent(this.detail, this.onAction, composerHost, flags);
        return Unit.INSTANCE;
    }
}
