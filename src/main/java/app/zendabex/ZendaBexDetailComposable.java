package app.zendabex;

import app.flow.ChangedFlags;
import androidx.compose.runtime.Composer;
import com.allevan.zendabex.map.viewmodel.ZendaBexState;
import functions.BindingFactory;
import functions.OneArgFunction;
import kotlin.Unit;

public final class ZendaBexDetailComposable implements BindingFactory {

    public final ZendaBexState.DetailState detail;
    public final OneArgFunction onAction;
    public final int changed;

    public ZendaBexDetailComposable(ZendaBexState.DetailState detail, OneArgFunction onAction, int changed) {
        this.detail = detail;
        this.onAction = onAction;
        this.changed = changed;
    }

    @Override // functions.BindingFactory
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composerHost = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // Unlike its siblings, this one ORs the stored changed value with 1 before updating. For
        // example, changed=4 gives update(5).
        int flags = ChangedFlags.update(this.changed | 1);
        DetailComposables.detailContent(this.detail, this.onAction, composerHost, flags);
        return Unit.INSTANCE;
    }
}
