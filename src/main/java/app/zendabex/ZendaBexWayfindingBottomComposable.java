package app.zendabex;

import app.flow.ChangedFlags;
import androidx.compose.runtime.Composer;
import com.allevan.zendabex.map.viewmodel.ZendaBexState;
import functions.BindingFactory;
import functions.OneArgFunction;
import kotlin.Unit;
import ui.UiModifier;

public final class ZendaBexWayfindingBottomComposable implements BindingFactory {

    public final ZendaBexState.WayfindingState state;
    public final OneArgFunction onAction;
    public final UiModifier modifier;

    public ZendaBexWayfindingBottomComposable(ZendaBexState.WayfindingState state, OneArgFunction onAction, UiModifier modifier, int changed) {
        this.state = state;
        this.onAction = onAction;
        this.modifier = modifier;
    }

    @Override // functions.BindingFactory
    public final Object invoke(Object composerArg, Object changedArg) {
        // wayfindingPanel receives the captured state, onAction and modifier, with flags always
        // derived from 1. changedArg is only checked to be an Integer.
        Composer composerHost = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        int flags = ChangedFlags.update(1);
        NavigationPanelKt.wayfindingPanel(this.state, this.onAction, this.modifier, composerHost, flags);
        return Unit.INSTANCE;
    }
}
