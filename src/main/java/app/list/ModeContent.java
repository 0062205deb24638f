package app.list;

import app.flow.j3_2;
import app.flow.r_2;

import com.allevan.lorroren.list.initializer.ListMode;

import kotlin.Unit;

import app.content.e1_2;

import java.util.ArrayList;

import tv.l_2;
import tv.p_2;

public final class ModeContent implements p_2 {
    public final ListMode mode;
    public final ArrayList items;
    public final e1_2 state;
    public final l_2 onScrollToTopWhenInsertAtTop;
    public final l_2 onScrollToTop;

    /**
     * The list is kept by reference, not copied, so later changes to it are rendered. changed is
     * discarded.
     */
    public ModeContent(ListMode listMode, ArrayList arrayList, e1_2 state, l_2 onScrollToTopWhenInsertAtTop, l_2 onScrollToTop, int changed) {
        this.mode = listMode;
        this.items = arrayList;
        this.state = state;
        this.onScrollToTopWhenInsertAtTop = onScrollToTopWhenInsertAtTop;
        this.onScrollToTop = onScrollToTop;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        r_2 layoutContent = (r_2) obj;
        ((Integer) obj2).getClass();
        // The constant 1 is used, not the caller's changed value.
        int flags = j3_2.d(1);
        ListContentKt.ListContent(this.mode, this.items, this.state, this.onScrollToTopWhenInsertAtTop, this.onScrollToTop, layoutContent, flags);
        return Unit.INSTANCE;
    }
}
