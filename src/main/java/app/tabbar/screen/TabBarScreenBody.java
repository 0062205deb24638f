/*
 * Draws the tab bar body for a TabBarFragment. It reads the current TabBarState from the view
 * model's stateHolder flow and, when a state is present, passes it to TabBarContent.TabBar
 * together with a TabSelectedHandler bound to the fragment. A null state draws nothing. Each
 * branch calls J with its own key, and both then reach the same B call.
 */
package app.tabbar.screen;

import app.flow.r_2;

import com.allevan.lorroren.tabBar.viewmodel.TabBarState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KProperty;

public final class TabBarScreenBody implements Function2 {
    public final TabBarFragment viewModel;

    public TabBarScreenBody(TabBarFragment tabBarFragment) {
        this.viewModel = tabBarFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        r_2 composerHost = (r_2) obj;
        int i = (Integer) obj2;
        KProperty<Object>[] kProperties = TabBarFragment.delegatedProperties;
        // The low bit of i, and whether its two lowest bits differ from 2, are passed to A; when A
        // returns false, no state is read and only s runs.
        if (composerHost.A(i & 1, (i & 3) != 2)) {
            TabBarFragment tabBarFragment = this.viewModel;
            TabBarState value = (TabBarState) o5.b_2.a(tabBarFragment.getViewModel().stateHolder.flow, null, composerHost).getValue();
            if (value == null) {
                composerHost.J(-388251055);
            } else {
                composerHost.J(-388251054);
                boolean changed = composerHost.k(tabBarFragment);
                Object object = composerHost.f();
                // Reuse the remembered handler unless the fragment changed
                if (changed || object == r_2.a_2.a) {
                    object = new TabSelectedHandler(tabBarFragment);
                    composerHost.C(object);
                }
                TabBarContent.TabBar(value, (Function1) object, composerHost, 0);
            }
            composerHost.B();
        } else {
            composerHost.s();
        }
        return Unit.INSTANCE;
    }
}
