/*
 * Supplies one of four values by index: an e_2 around y1_2.a, the result of c_2.l on the global
 * context, a Provider with a fixed name, or the default color scheme's color.
 */
package app.providers;

import context.GlobalContextHolder;
import com.allevan.event.searchProvider.ActivitiesSearchProvider;

import app.defaults.Provider;


import iy.c_2;

import iz.e_2;
import iz.y1_2;

import com.allevan.lorroren.color.ColorScope;

public final class ProviderFactory implements tv.a_2 {
    public final int index;

    public ProviderFactory(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                ActivitiesSearchProvider.Params.Companion companion = ActivitiesSearchProvider.Params.Companion;
                return new e_2<>(y1_2.a);
            case 1:
                return c_2.l(GlobalContextHolder.get());
            case 2:
                return new Provider("mixpanel");
            // Any index other than 0, 1 or 2, including negative values, falls through to the
            // default color.
            default:
                ColorScope.Companion.getClass();
                return ColorScope.Defaults.defaultColors().scheme.color;
        }
    }
}
