package app.tabbar.screen;

import app.flow.j3_2;
import app.flow.r_2;

import com.allevan.lorroren.tabBar.viewmodel.TabBarState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TabBarStateHandler implements Function2 {
    public final Function1 handler;
    public final TabBarState state;

    /**
     * The trailing int argument is accepted but never stored.
     */
    public TabBarStateHandler(TabBarState tabBarState, Function1 oneArgFunction, int i) {
        this.state = tabBarState;
        this.handler = oneArgFunction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        r_2 composerHost = (r_2) obj;
        // obj2 is ignored; the mask always comes from the constant 1, whatever the caller passed.
        int changedMask = j3_2.d(1);
        Unit unit = Unit.INSTANCE;
        TabBarContent.TabBar(this.state, this.handler, composerHost, changedMask);
        return unit;
    }
}
