/*
 * Function of a Compose Composer that calls TabBarContentKt.TabBar again with the TabBarState and
 * one-argument handler captured at construction, returning Unit.
 */
package app.tabbar.screen;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import com.allevan.lorroren.tabBar.viewmodel.TabBarState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TabBarStateHandler implements Function2 {
    public final Function1 handler;
    public final TabBarState state;

    public TabBarStateHandler(TabBarState tabBarState, Function1 oneArgFunction, int i) {
        this.state = tabBarState;
        this.handler = oneArgFunction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composerHost = (Composer) obj;
        // The flags come from updateChangedFlags(1), not from invoke's second argument, which is
        // never read.
        int changedMask = RecomposeScopeImplKt.updateChangedFlags(1);
        Unit unit = Unit.INSTANCE;
        TabBarContentKt.TabBar(this.state, this.handler, composerHost, changedMask);
        return unit;
    }
}
