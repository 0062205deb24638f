/*
 * Shows a vertical list of floors as an overlay view, lets the user pick one, and keeps it visible
 * only when the map zoom is at least 17 and there are floors. setList copies and orders the floors
 * into a list that the adapter draws from. Taps, setSelectedFloor and setSelectedFloorByZIndex
 * move the adapter's selection, and the adapter holds SelectionNotifier as its selection listener,
 * which forwards to whatever listener was registered. show and zoomLevelChanged fade the view with
 * a 500 ms alpha animation, AnimationListener switches visibility at the animation's ends, and a
 * global layout listener toggles the top and bottom gradients. onDestroy, which also runs on
 * detach, unhooks the listeners and nulls the views and the adapter.
 */
package com.quadarix.core;

import android.animation.Animator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/* package */ final class MPDefaultFloorSelector extends FrameLayout implements MPFloorSelectorInterface {

    /**
     * Keeps visibility in step with the fade: the view must be VISIBLE for a fade-in to be seen,
     * and after a fade-out it is set INVISIBLE only if no show request arrived in the meantime.
     */
    public class AnimationListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationEnd(Animator animation) {
            // shouldShow is read when the animation ends rather than when it starts, so a show
            // call made during a fade-out keeps the view visible.
            if (!isFloorSelectorShown() && (getVisibility() == View.VISIBLE)) {
                setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onAnimationStart(Animator animation) {
            if (getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            //Not used.
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            //Not used.
        }
    }

    /**
     * Sits between the adapter and the outside listener, so the listener can be swapped or cleared
     * without touching the adapter.
     */
    public static class SelectionNotifier implements FloorSelectionListener {

        private OnFloorSelectionChangedListener listener = null;

        public void setListener(OnFloorSelectionChangedListener listener) {
            this.listener = listener;
        }

        @Override
        public void onFloorSelectionChanged(MPFloor newFloor) {
            // Copied to a local so the null check and the call see the same listener even if
            // setListener runs in between.
            OnFloorSelectionChangedListener listener = this.listener;
            if (listener != null) {
                listener.onFloorSelectionChanged(newFloor);
            }
        }

    }

    /**
     * Holds both gradients weakly and, after each layout pass, shows them only while
     * isListOverflowing is true; if either view is gone, neither is touched.
     */
    public class GradientVisibilityUpdater implements ViewTreeObserver.OnGlobalLayoutListener {

        private final WeakReference topRef;
        private final WeakReference bottomRef;

        public GradientVisibilityUpdater(ImageView top, ImageView bottom) {
            topRef = new WeakReference(top);
            bottomRef = new WeakReference(bottom);
        }

        @Override
        public void onGlobalLayout() {

            ImageView top = (ImageView) topRef.get();
            ImageView bottom = (ImageView) bottomRef.get();

            if (top != null && bottom != null) {
                top.setVisibility(isListOverflowing() ? VISIBLE : INVISIBLE);
                bottom.setVisibility(isListOverflowing() ? VISIBLE : INVISIBLE);
            }
        }

    }

    private ListView floorList;

    private FloorAdapter adapter;
    private final AnimationListener animationListener = new AnimationListener();
    private ImageView bottomGradient;
    private ImageView topGradient;
    /**
     * Floors as last given to setList, in display order; the adapter receives this same list
     * instance.
     */
    private final List floors = new ArrayList<>(2);
    private final AdapterView.OnItemClickListener itemClickListener = (parent, view, position, id) -> {
        onItemClick(parent, view, position, id);
    };

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private final SelectionNotifier selectionNotifier = new SelectionNotifier();
    /**
     * Last resolved show request, already combined with the zoom check; AnimationListener reads it
     * when an animation ends to decide whether to hide the view.
     */
    private boolean shouldShow;
    /**
     * Starts at 0, below the 17 threshold, so the selector stays hidden until a zoom level of 17
     * or more is reported.
     */
    private float zoomLevel = 0.0f;

    public MPDefaultFloorSelector(Context ctx) {
        super(ctx);
        inflate(getContext(), R.layout.misdk_control_floor_selector, this);

        floorList = findViewById(R.id.misdk_floor_selector_list);
        bottomGradient = findViewById(R.id.misdk_bottom_gradient);
        topGradient = findViewById(R.id.misdk_top_gradient);

        layoutListener = new GradientVisibilityUpdater(topGradient, bottomGradient);

        adapter = new FloorAdapter(getContext(), R.layout.misdk_control_floor_selector_button);

        adapter.setSelectionListener(selectionNotifier);
        floorList.setAdapter(adapter);

        // Registered on the list's tree observer so gradient visibility is recomputed whenever the
        // layout changes; onDestroy removes this same instance.
        floorList.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        floorList.setOnItemClickListener(itemClickListener);

        // Starts hidden and fully transparent so the first show fades in from alpha 0.
        setVisibility(View.INVISIBLE);
        setAlpha(0f);
    }

    /**
     * Moves the adapter selection to the tapped row and redraws the rows; any outward notification
     * goes through the adapter's selection listener set in the constructor.
     */
    private void onItemClick(AdapterView parent, View view, int position, long id) {
        adapter.selectIndex(position);
        adapter.notifyDataSetChanged();
    }

    private static void ignoreItemClick(AdapterView parent, View view, int position, long id) {
        // Intentionally does nothing.
    }

    public static void handleItemClick(AdapterView parent, View view, int position, long id) {
        ignoreItemClick(parent, view, position, id);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean isAutoFloorChangeEnabled() {
        // Always reports true; nothing in this class turns it off.
        return true;
    }

    /**
     * Unhooks the listeners before the views and the adapter are dropped; after this, floorList
     * and adapter are null and most methods here do nothing.
     */
    @Override
    public void onDestroy() {
        selectionNotifier.setListener(null);
        if (floorList != null) {
            floorList.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            floorList.setOnItemClickListener(null);
            floorList.setAdapter(null);
        }

        if (adapter != null) {
            adapter.setSelectionListener(null);
            adapter.setFloors(Collections.emptyList());
        }

        // Stops a running fade so AnimationListener does not change visibility after teardown.
        animate().cancel();

        floorList = null;
        adapter = null;
        bottomGradient = null;
        topGradient = null;
        floors.clear();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Tears down on every detach, so after re-attachment this instance has no list or adapter.
        onDestroy();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // On touch down, asks the parent not to take the gesture, so dragging scrolls the
                // floor list; the request is lifted on touch up.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public void setList(List floors) {
        // Cleared first, so a null argument leaves an empty list rather than the previous floors.
        this.floors.clear();

        if (floors == null) {
            if (adapter != null) {
                adapter.setFloors(Collections.emptyList());
                adapter.notifyDataSetChanged();
            }
        } else {
            this.floors.addAll(floors);
            // Sorted with FloorComparator and then reversed, so rows appear in the opposite of
            // that comparator's order.
            Collections.sort(this.floors, new FloorComparator());
            Collections.reverse(this.floors);
            if (adapter != null) {
                adapter.setFloors(this.floors);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setOnFloorSelectionChangedListener(OnFloorSelectionChangedListener onFloorSelectionChangedListener) {
        selectionNotifier.setListener(onFloorSelectionChangedListener);
    }

    @Override
    public void setSelectedFloor(MPFloor floor) {
        if (adapter != null) {
            adapter.selectFloor(floor);
            scrollToFloor(floor);
        }
    }

    @Override
    public void setSelectedFloorByZIndex(int zIndex) {
        // With no floors, returns without touching the selection.
        if (floors.isEmpty()) {
            return;
        }

        // The first floor whose floor index matches wins; with no match the selection is cleared,
        // e.g. floors with indices 0, 1, 2 and zIndex 5 lead to selectIndex(-1).
        for (MPFloor f : (List<MPFloor>) floors) {
            if (f.getFloorIndex() == zIndex) {
                setSelectedFloor(f);
                return;
            }
        }

        clearSelection();
    }

    @Override
    public void setUserPositionFloor(int zIndex) {
        if (adapter != null) {
            // Marks the floor that holds the user's position, kept apart from the selected floor;
            // the rows are redrawn to reflect it.
            adapter.setUserFloorIndex(zIndex);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void show(boolean show, boolean animated) {
        // A show request counts only at zoom 17 or more; e.g. show(true, true) at zoom 16 acts as
        // a hide.
        shouldShow = show && isZoomSufficient();

        final float alpha = getAlpha();

        // Showing happens only while the view is not fully opaque, so a show call at alpha 1 does
        // nothing, and that includes not restoring the click listener.
        if (shouldShow && alpha < 1.0f) {
            if (animated) {
                animate().alpha(1f).setDuration(500).setListener(animationListener).start();
            } else {
                setVisibility(View.VISIBLE);
                setAlpha(1f);
            }
            if (floorList != null) {
                floorList.setOnItemClickListener(itemClickListener);
            }
        } else if (!shouldShow) {
            // A fade-out from alpha 0.1 or less is skipped, and the view is hidden at once.
            if (animated && alpha > 0.1f) {
                animate().alpha(0f).setDuration(500).setListener(animationListener).start();
            } else {
                setVisibility(View.INVISIBLE);
                setAlpha(0f);
            }
            if (floorList != null) {
                // While hidden, taps no longer reach itemClickListener; the show branch puts it
                // back.
                floorList.setOnItemClickListener(new NoOpItemClickListener());
            }
        }
    }

    @Override
    public void zoomLevelChanged(float newZoomLevel) {
        this.zoomLevel = newZoomLevel;
        // Re-evaluates visibility with animation on every zoom change; an empty floor list keeps
        // the view hidden at any zoom.
        show(isZoomSufficient() && !floors.isEmpty(), true);
    }

    private void scrollToFloor(MPFloor selectedFloor) {
        // Scrolls only when not all rows fit, using the floor's position in the sorted list.
        if (isListOverflowing() && floorList != null) {
            int floorIdx = indexOfFloor(selectedFloor);
            floorList.smoothScrollToPosition(floorIdx);
        }
    }

    private boolean isZoomSufficient() {
        return zoomLevel >= 17.0f;
    }

    public boolean isFloorSelectorShown() {
        return shouldShow;
    }

    /**
     * Matches by floor index rather than by object identity; returns -1 when no floor matches.
     */
    private int indexOfFloor(MPFloor selectedFloor) {
        for (int i = 0; i < floors.size(); i++) {
            MPFloor f = (MPFloor) floors.get(i);

            if (f.getFloorIndex() == selectedFloor.getFloorIndex()) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Estimates the full height as floor count times the height of the first child row, assuming
     * equal rows; e.g. 6 floors at 48 px need 288 px, so a 250 px list overflows. Returns false
     * before the list has laid out any row.
     */
    public boolean isListOverflowing() {
        if (floorList == null) {
            return false;
        }

        if (floors.isEmpty()) {
            return false;
        }

        View v = floorList.getChildAt(0);
        if (v == null) {
            return false;
        }

        int v_height = v.getHeight();
        int fulllist_height = floors.size() * v_height;
        int displayable_height = floorList.getHeight();

        return (fulllist_height > displayable_height);
    }

    private void clearSelection() {
        if (adapter != null) {
            // Passes -1, which serves here as the index for no selected row.
            adapter.selectIndex(-1);
        }
    }
}
