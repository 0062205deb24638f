package app.zendabex;

import app.flow.ChangedFlags;
import androidx.compose.runtime.Composer;
import functions.BindingFactory;
import functions.NoArgFunction;
import kotlin.Unit;
import ui.UiModifier;

public final class ZendaBexComposable implements BindingFactory {

    public final NoArgFunction onClick;
    public final UiModifier modifier;

    public ZendaBexComposable(NoArgFunction onClick, UiModifier modifier, int changed) {
        this.onClick = onClick;
        this.modifier = modifier;
    }

    @Override // functions.BindingFactory
    public final Object invoke(Object composerArg, Object changedArg) {
        // Only the type of changedArg is checked. The button is always built with flags derived
        // from 1, regardless of the incoming value.
        Composer composerHost = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        int flags = ChangedFlags.update(1);
        MapComposables.mapButton(this.onClick, this.modifier, composerHost, flags);
        return Unit.INSTANCE;
    }
}
