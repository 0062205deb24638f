/*
 * Each call builds a new ListReducer.UiClient around a MapActions with index 0, the branch that
 * resets this fragment's list state.
 */
package app.list;

import com.allevan.lorroren.list.viewmodel.ListReducer;

import aw.k_2;

import tv.a_2;

public final class ViewModelFactory implements a_2 {
    public final ListFragment fragment;

    public ViewModelFactory(ListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        k_2<Object>[] properties = ListFragment.delegatedProperties;
        return new ListReducer.UiClient(new MapActions(fragment, 0));
    }
}
