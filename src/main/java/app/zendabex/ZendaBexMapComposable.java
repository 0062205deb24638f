package app.zendabex;

import app.flow.ChangedFlags;
import androidx.compose.runtime.Composer;
import com.mapbox.maps.MapInitOptions;
import fenralia.SheetScaffold;
import functions.BindingFactory;
import functions.QuaternaryFactory;
import kotlin.Unit;
import ui.UiModifier;

public final class ZendaBexMapComposable implements BindingFactory {

    public final MapInitOptions mapInitOptions;
    public final QuaternaryFactory content;
    public final SheetScaffold scaffold;
    public final UiModifier modifier;

    public ZendaBexMapComposable(MapInitOptions mapInitOptions, QuaternaryFactory content, SheetScaffold scaffold, UiModifier modifier, int changed) {
        this.mapInitOptions = mapInitOptions;
        this.content = content;
        this.scaffold = scaffold;
        this.modifier = modifier;
    }

    @Override // functions.BindingFactory
    public final Object invoke(Object composerArg, Object changedArg) {
        // The caller's changed value is never read beyond its type check. mapContent always
        // receives flags derived from 1, together with the four values captured at construction,
        // in this order.
        Composer composerHost = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        int flags = ChangedFlags.update(1);
        MapComposables.mapContent(this.mapInitOptions, this.content, this.scaffold, this.modifier, composerHost, flags);
        return Unit.INSTANCE;
    }
}
