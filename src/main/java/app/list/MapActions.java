/*
 * Runs one of two fragment callbacks by index. Index 0 resets the ListFragment's list state, and
 * ViewModelFactory hands an instance with that index to the list UiClient. Any other index tells a
 * ZendaBexFragment's view model that its screen has been disposed.
 */
package app.list;

import app.fragment.DataFragment;

import app.zendabex.ZendaBexFragment;

import com.allevan.zendabex.map.viewmodel.ZendaBexAction;

import aw.k_2;

import kotlin.Unit;

import app.content.b1_2;
import app.content.e1_2;

import tv.a_2;

public final class MapActions implements a_2 {
    public final int index;
    public final DataFragment fragment;

    public MapActions(DataFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        int index = this.index;
        DataFragment fragment = this.fragment;
        // Index 0 requires the fragment to be a ListFragment. Any other index requires a
        // ZendaBexFragment; a mismatch throws ClassCastException.
        switch (index) {
            case 0:
                ListFragment listFragment = (ListFragment) fragment;
                k_2<Object>[] properties = ListFragment.delegatedProperties;
                e1_2 listState = (e1_2) listFragment.listStateLazy.getValue();
                int stable = e1_2.w_3;
                // The q9.r0_2.k call with a b1_2 bound to this list state happens only when
                // listState.h.b() is true; listState.i(0, false) below runs in both cases.
                if (listState.h.b()) {
                    q9.r0_2.k(((f0.k0_2) listState.e.getValue()).h, null, null, new b1_2(listState, null), 3);
                }
                listState.i(0, false);
                return Unit.INSTANCE;
            default:
                ZendaBexFragment zendaBexFragment = (ZendaBexFragment) fragment;
                ZendaBexFragment.Companion companion = ZendaBexFragment.Companion;
                // OnScreenDisposed goes through the view model's actions, so the view model, not
                // this class, handles the disposal.
                zendaBexFragment.getViewModel().actions.dispatch(ZendaBexAction.OnScreenDisposed.INSTANCE);
                return Unit.INSTANCE;
        }
    }
}
