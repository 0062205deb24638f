/*
 * Function of a Compose Composer that calls TabBarContentKt.TabItem again with the tab state,
 * selection callback, index and Modifier captured at construction, returning Unit.
 */
package app.tabbar.screen;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import com.allevan.lorroren.tabBar.viewmodel.TabItemState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TabItemSelectionHandler implements Function2 {
    public final TabItemState tab;
    public final Function1 onSelected;
    public final int index;
    /**
     * A Compose Modifier, passed unchanged as TabItem's fourth argument.
     */
    public final androidx.compose.ui.Modifier scope;

    public TabItemSelectionHandler(TabItemState tabItemState, Function1 oneArgFunction, int i, androidx.compose.ui.Modifier coroutineScope, int i2) {
        this.tab = tabItemState;
        this.onSelected = oneArgFunction;
        this.index = i;
        this.scope = coroutineScope;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composerHost = (Composer) obj;
        // As in TabBarStateHandler, the flags passed on come from updateChangedFlags(1), not from
        // invoke's second argument.
        int changedMask = RecomposeScopeImplKt.updateChangedFlags(1);
        Unit unit = Unit.INSTANCE;
        int i2 = this.index;
        TabBarContentKt.TabItem(this.tab, this.onSelected, i2, this.scope, composerHost, changedMask);
        return unit;
    }
}
