/*
 * Renders the list layout for a fixed ListLayoutData by forwarding it and the layout receiver to
 * ListFragment.LayoutContent when invoked.
 */
package app.list;

import app.flow.j3_2;
import app.flow.r_2;

import aw.k_2;

import com.allevan.lorroren.list.initializer.ListLayoutData;

import kotlin.Unit;

import tv.p_2;

public final class ListLayoutContent implements p_2 {
    public final ListFragment fragment;
    public final ListLayoutData layout;

    /**
     * The changed argument is not kept, so the flags passed on always start from 1.
     */
    public ListLayoutContent(ListFragment fragment, ListLayoutData layout, int changed) {
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        r_2 layoutContent = (r_2) obj;
        ((Integer) obj2).getClass();
        k_2<Object>[] properties = ListFragment.delegatedProperties;
        int flags = j3_2.d(1);
        fragment.LayoutContent(layout, layoutContent, flags);
        return Unit.INSTANCE;
    }
}
