/*
 * Renders MapComposablesKt.MapboxSheet on the given composer with the stored map init options,
 * content lambda, bottom-sheet scaffold state and modifier.
 */
package app.zendabex;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import com.mapbox.maps.MapInitOptions;
import androidx.compose.material3.BottomSheetScaffoldState;
import functions.BindingFactory;
import kotlin.jvm.functions.Function4;
import kotlin.Unit;
import androidx.compose.ui.Modifier;

public final class ZendaBexMapComposable implements BindingFactory {

    public final MapInitOptions mapInitOptions;
    public final Function4 content;
    public final BottomSheetScaffoldState scaffold;
    public final Modifier modifier;

    public ZendaBexMapComposable(MapInitOptions mapInitOptions, Function4 content, BottomSheetScaffoldState scaffold, Modifier modifier, int changed) {
        this.mapInitOptions = mapInitOptions;
        this.content = content;
        this.scaffold = scaffold;
        this.modifier = modifier;
    }

    @Override // functions.BindingFactory
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composerHost = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        int flags = RecomposeScopeImplKt.updateChangedFlags(1);
        // Arguments go in the order options, content, scaffold, modifier, composer. Flags always
        // come from updateChangedFlags(1), a fixed 0 ends the call, and changedArg is only
        // unboxed, so a null one throws NullPointerException.
        MapComposablesKt.MapboxSheet(this.mapInitOptions, this.content, this.scaffold, this.modifier, composerHost, flags, 0);
        return Unit.INSTANCE;
    }
}
