package app.list;

import app.flow.j3_2;
import app.flow.r_2;

import kotlin.Unit;

import app.content.e1_2;

import i1.h_2;

import java.util.ArrayList;

import tv.p_2;

public final class GridContent implements p_2 {
    public final ArrayList items;
    public final e1_2 state;
    public final int paddingStart;
    public final int paddingTop;
    public final int paddingEnd;
    public final int paddingBottom;
    public final int spacingHorizontal;
    public final int spacingVertical;
    public final h_2 headerContent;
    public final h_2 footerContent;
    public final int changed;

    /**
     * Six int arguments follow in a fixed order: padding start, top, end, bottom, then horizontal
     * and vertical spacing. Swapping any two still compiles.
     */
    public GridContent(ArrayList arrayList, e1_2 state, int paddingStart, int paddingTop, int paddingEnd, int paddingBottom, int spacingHorizontal, int spacingVertical, h_2 headerContent, h_2 footerContent, int changed) {
        // The list is stored by reference, so later edits to it are visible at render time.
        this.items = arrayList;
        this.state = state;
        this.paddingStart = paddingStart;
        this.paddingTop = paddingTop;
        this.paddingEnd = paddingEnd;
        this.paddingBottom = paddingBottom;
        this.spacingHorizontal = spacingHorizontal;
        this.spacingVertical = spacingVertical;
        this.headerContent = headerContent;
        this.footerContent = footerContent;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        r_2 layoutContent = (r_2) obj;
        ((Integer) obj2).getClass();
        // Setting the low bit means that changed 2 becomes 3.
        int flags = j3_2.d(changed | 1);
        ListContentKt.ListLayout(this.items, this.state, this.paddingStart, this.paddingTop, this.paddingEnd, this.paddingBottom, this.spacingHorizontal, this.spacingVertical, this.headerContent, this.footerContent, layoutContent, flags);
        return Unit.INSTANCE;
    }
}
