/*
 * Restart lambda that re-runs CardCollectionWidget with every argument it captured on creation,
 * including the navigator, permission service, condition checker, title, widget parameters,
 * fragment and modifier. Compose calls invoke with a composer and an int. The int is read but not
 * used. The changed-flags value captured at construction is passed on in its place, after being
 * adjusted by updateChangedFlags.
 */
package app.cardcollection;

import androidx.compose.runtime.RecomposeScopeImplKt;

import app.conditions2.ConditionSetChecker;
import app.dialogs.RouteNavigator;

import com.allevan.lorroren.widgets.initializer.CardCollectionWidgetParameters;

import kotlin.Unit;

import metrics.PermissionsService;

public final class CardCollectionComposable implements kotlin.jvm.functions.Function2 {
    public final RouteNavigator host;
    public final PermissionsService callbacks;
    public final ConditionSetChecker flags;
    public final String title;
    public final CardCollectionWidgetParameters theme;
    public final androidx.fragment.app.Fragment loader;
    public final androidx.compose.ui.Modifier modifier;
    /**
     * Changed-flags bitmask from the original composable call, kept so a later recomposition can
     * hand the same parameter-change information back to the widget.
     */
    public final int flags$delegate;

    public CardCollectionComposable(RouteNavigator host, PermissionsService callbacks, ConditionSetChecker flags, String title, CardCollectionWidgetParameters theme, androidx.fragment.app.Fragment loader, androidx.compose.ui.Modifier modifier, int changedFlags) {
        this.host = host;
        this.callbacks = callbacks;
        this.flags = flags;
        this.title = title;
        this.theme = theme;
        this.loader = loader;
        this.modifier = modifier;
        this.flags$delegate = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Number) obj2).intValue();
        // ORing in 1 sets bit 0, the force bit in Compose's changed-flags encoding, before
        // updateChangedFlags adjusts the rest. For example, captured flags 6 become 7.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags$delegate | 1);
        CardCollectionKt.CardCollectionWidget(this.host, this.callbacks, this.flags, this.title, this.theme, this.loader, this.modifier, composer, changed);
        return Unit.INSTANCE;
    }
}
