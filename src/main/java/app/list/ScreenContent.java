/*
 * Screen content that wraps ListModuleLambda(0, fragment) as a composable and hands it to the
 * fragment's content host wrapper.
 */
package app.list;

import app.flow.r_2;

import aw.k_2;

import kotlin.Unit;

import i1.i;

import tv.p_2;

public final class ScreenContent implements p_2 {
    public final ListFragment fragment;

    public ScreenContent(ListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        r_2 layoutContent = (r_2) obj;
        int changed = (Integer) obj2;
        k_2<Object>[] properties = ListFragment.delegatedProperties;
        // The body runs only when A returns true. Its arguments come from the changed bits: a
        // changed of 2 gives (0, false) and a changed of 3 gives (1, true). Otherwise s() is
        // called instead.
        if (layoutContent.A(changed & 1, (changed & 3) != 2)) {
            ListFragment fragment = this.fragment;
            fragment.getContentHost().wrapper.Content(i.b(-650656289, new ListModuleLambda(0, fragment), layoutContent), layoutContent, 6);
        } else {
            layoutContent.s();
        }
        return Unit.INSTANCE;
    }
}
