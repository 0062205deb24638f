package app.list;

import app.flow.j3_2;
import app.flow.r_2;

import kotlin.Unit;

import app.content.e1_2;

import java.util.ArrayList;

import tv.p_2;

public final class SectionContent implements p_2 {
    public final e1_2 state;
    public final ArrayList items;
    public final int changed;

    public SectionContent(e1_2 state, ArrayList arrayList, int changed) {
        this.state = state;
        this.items = arrayList;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        r_2 layoutContent = (r_2) obj;
        ((Integer) obj2).getClass();
        // The low bit is always set. For example, 0 becomes 1.
        int flags = j3_2.d(this.changed | 1);
        // The state and the list are passed exactly as they were stored at construction.
        ListContentKt.setupScrollToTopWhenInsertAtTop(state, items, layoutContent, flags);
        return Unit.INSTANCE;
    }
}
