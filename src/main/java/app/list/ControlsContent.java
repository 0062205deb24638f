/*
 * Content callback for the fragment's empty state: when invoked with a layout receiver, it
 * forwards the stored EmptyContent to ListFragment.EmptyStateContent and returns Unit.
 */
package app.list;

import app.flow.j3_2;
import app.flow.r_2;

import app.listing2.ListUiState;

import aw.k_2;

import kotlin.Unit;

import tv.p_2;

public final class ControlsContent implements p_2 {
    public final ListFragment fragment;
    public final ListUiState.EmptyContent emptyContent;

    /**
     * The changed argument is accepted but not kept, so invoke derives its flags from the constant
     * 1.
     */
    public ControlsContent(ListFragment fragment, ListUiState.EmptyContent emptyContent, int changed) {
        this.fragment = fragment;
        this.emptyContent = emptyContent;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        r_2 layoutContent = (r_2) obj;
        ((Integer) obj2).getClass();
        k_2<Object>[] properties = ListFragment.delegatedProperties;
        int flags = j3_2.d(1);
        fragment.EmptyStateContent(emptyContent, layoutContent, flags);
        return Unit.INSTANCE;
    }
}
