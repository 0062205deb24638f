/*
 * Scrolls the target up by one step: it reads the current scrollY and scrolls to that value minus
 * the scroller's step. For example, scrollY 100 with step 60 moves to 40.
 */
package app.map.floor;

import android.view.View;

public final class ScrollUpClickListener implements View.OnClickListener {
    public final FloorScroller scroller;

    public ScrollUpClickListener(FloorScroller floorScroller) {
        this.scroller = floorScroller;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FloorScroller floorScroller = scroller;
        FloorScroller.ScrollTarget scrollTarget = floorScroller.target;
        int scrollY = scrollTarget.getScrollY();
        scrollTarget.scrollTo(-1 * floorScroller.step + scrollY);
    }
}
