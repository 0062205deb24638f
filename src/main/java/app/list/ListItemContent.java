/*
 * Renders the loaded-items state of the list screen: invoke forwards the layout data and the
 * Content2 items to ListFragment.ItemsContent together with the layout receiver.
 */
package app.list;

import app.flow.j3_2;
import app.flow.r_2;

import app.listing2.ListUiState;

import aw.k_2;

import com.allevan.lorroren.list.initializer.ListLayoutData;

import kotlin.Unit;

import tv.p_2;

public final class ListItemContent implements p_2 {
    public final ListFragment fragment;
    public final ListLayoutData layout;
    public final ListUiState.Content2 items;
    public final int changed;

    public ListItemContent(ListFragment fragment, ListLayoutData layout, ListUiState.Content2 items, int changed) {
        this.fragment = fragment;
        this.layout = layout;
        this.items = items;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        r_2 layoutContent = (r_2) obj;
        ((Integer) obj2).getClass();
        k_2<Object>[] properties = ListFragment.delegatedProperties;
        // Unlike ListLayoutContent and ControlsContent, this class carries the stored changed mask
        // into the flags with its lowest bit set, so a changed of 4 becomes 5 before j3_2.d.
        int flags = j3_2.d(this.changed | 1);
        fragment.ItemsContent(layout, this.items, layoutContent, flags);
        return Unit.INSTANCE;
    }
}
