/*
 * Scrolls the target down by one step: it reads the current scrollY and scrolls to that value plus
 * the scroller's step. For example, scrollY 40 with step 60 moves to 100.
 */
package app.map.floor;

import android.view.View;

public final class ScrollDownClickListener implements View.OnClickListener {
    public final FloorScroller scroller;

    public ScrollDownClickListener(FloorScroller floorScroller) {
        this.scroller = floorScroller;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FloorScroller floorScroller = scroller;
        FloorScroller.ScrollTarget scrollTarget = floorScroller.target;
        int scrollY = scrollTarget.getScrollY();
        scrollTarget.scrollTo(floorScroller.step + scrollY);
    }
}
