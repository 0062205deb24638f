/*
 * Wraps the tab bar body in the view model's contentWrapper. It builds a TabBarScreenBody for the
 * same fragment, passes it through i1.i.b with a fixed key, and hands the result to wrap.
 */
package app.tabbar.screen;

import app.flow.r_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KProperty;

public final class TabBarScreenContent implements Function2 {
    public final TabBarFragment viewModel;

    public TabBarScreenContent(TabBarFragment tabBarFragment) {
        this.viewModel = tabBarFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        r_2 composerHost = (r_2) obj;
        int i = (Integer) obj2;
        int changedMask = i & 1;
        boolean z2 = (i & 3) != 2;
        TabBarFragment tabBarFragment = this.viewModel;
        KProperty<Object>[] kPropertyArr = TabBarFragment.delegatedProperties;
        // Same gate as in the body: a false result from A skips wrapping and calls s instead.
        if (composerHost.A(changedMask, z2)) {
            TabBarFragmentViewModel viewModel = tabBarFragment.getViewModel();
            viewModel.contentWrapper.wrap(i1.i.b(1398435581, new TabBarScreenBody(tabBarFragment), composerHost), composerHost, 6);
        } else {
            composerHost.s();
        }
        return Unit.INSTANCE;
    }
}
