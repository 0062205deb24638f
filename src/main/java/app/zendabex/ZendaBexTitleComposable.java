package app.zendabex;

import app.flow.ChangedFlags;
import androidx.compose.runtime.Composer;
import functions.BindingFactory;
import functions.OneArgFunction;
import kotlin.Unit;
import ui.UiModifier;

public final class ZendaBexTitleComposable implements BindingFactory {

    public final String text;
    public final OneArgFunction onTextChange;
    public final UiModifier modifier;

    public ZendaBexTitleComposable(String text, OneArgFunction onTextChange, UiModifier modifier, int changed) {
        this.text = text;
        this.onTextChange = onTextChange;
        this.modifier = modifier;
    }

    @Override // functions.BindingFactory
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composerHost = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // The search field always gets flags derived from 1. text is the value captured at
        // construction, so a later edit needs a new instance.
        int flags = ChangedFlags.update(1);
        SearchFieldComposables.searchField(this.text, this.onTextChange, this.modifier, composerHost, flags);
        return Unit.INSTANCE;
    }
}
