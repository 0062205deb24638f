/*
 * Renders SearchScreenKt.SearchInput with the stored text, change callback and modifier. The text
 * is the value captured at construction, and edits reach the caller only through onTextChange.
 * changedArg is unboxed, so a null one throws, but its value is unused.
 */
package app.zendabex;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import functions.BindingFactory;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import androidx.compose.ui.Modifier;

public final class ZendaBexTitleComposable implements BindingFactory {

    public final String text;
    public final Function1 onTextChange;
    public final Modifier modifier;

    public ZendaBexTitleComposable(String text, Function1 onTextChange, Modifier modifier, int changed) {
        this.text = text;
        this.onTextChange = onTextChange;
        this.modifier = modifier;
    }

    @Override // functions.BindingFactory
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composerHost = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        int flags = RecomposeScopeImplKt.updateChangedFlags(1);
        SearchScreenKt.SearchInput(this.text, this.onTextChange, this.modifier, composerHost, flags);
        return Unit.INSTANCE;
    }
}
