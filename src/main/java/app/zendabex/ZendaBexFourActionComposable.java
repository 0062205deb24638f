package app.zendabex;

import app.flow.ChangedFlags;
import androidx.compose.runtime.Composer;
import functions.BindingFactory;
import functions.NoArgFunction;
import kotlin.Unit;
import ui.UiModifier;

public final class ZendaBexFourActionComposable implements BindingFactory {

    public final NoArgFunction primaryAction;
    public final NoArgFunction secondaryAction;
    public final NoArgFunction tertiaryAction;
    public final NoArgFunction quaternaryAction;
    public final UiModifier modifier;

    public ZendaBexFourActionComposable(NoArgFunction primaryAction, NoArgFunction secondaryAction, NoArgFunction tertiaryAction, NoArgFunction quaternaryAction, UiModifier modifier, int changed) {
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
        this.tertiaryAction = tertiaryAction;
        this.quaternaryAction = quaternaryAction;
        this.modifier = modifier;
    }

    /**
     * The four actions go to mapControls by position. Swapping constructor arguments silently
     * rewires which control fires which action. The flags are always derived from 1.
     */
    @Override // functions.BindingFactory
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composerHost = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        int flags = ChangedFlags.update(1);
        MapComposables.mapControls(this.primaryAction, this.secondaryAction, this.tertiaryAction, this.quaternaryAction, this.modifier, composerHost, flags);
        return Unit.INSTANCE;
    }
}
