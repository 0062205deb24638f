/*
 * On every scroll change of the RecyclerView, hit-tests its children against the point at the
 * horizontal center of the top edge. When the matched child's position differs from the owner's
 * selectedPosition, it stores that position and calls onSelectionChanged. The scroll offsets given
 * to onScrollChange are not used; only the current child layout matters.
 */
package app.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.reflect.KProperty;

public final class RecyclerScrollListener implements View.OnScrollChangeListener {
    public final RecyclerView recyclerView;
    public final DrareNoFragment owner;

    public RecyclerScrollListener(RecyclerView recyclerView, DrareNoFragment drareNoFragment) {
        this.recyclerView = recyclerView;
        this.owner = drareNoFragment;
    }

    @Override // android.view.View.OnScrollChangeListener
    public final void onScrollChange(View view, int i, int i2, int i3, int i4) {
        KProperty<Object>[] kPropertyArr = DrareNoFragment.delegatedProperties;
        RecyclerView recyclerView = this.recyclerView;
        // Half of width, in child coordinates: width=400 gives 200.
        float centerX = recyclerView.getWidth() / 2f;
        // Find the topmost child lying under the horizontal center at the top edge
        int index = recyclerView.f.e() - 1;
        View child;
        while (true) {
            // Running below index 0 means no child covers the point, so the selection is left
            // unchanged.
            if (index < 0) {
                child = null;
                break;
            }
            child = recyclerView.f.d(index);
            float translationX = child.getTranslationX();
            float translationY = child.getTranslationY();
            // Bounds are shifted by the child's translation, so a moving item is tested where it
            // is drawn: left=100, right=300, translationX=-50 gives 50..250, which contains
            // centerX 200.
            if (centerX >= child.getLeft() + translationX && centerX <= child.getRight() + translationX
                    && 0.0F >= child.getTop() + translationY && 0.0F <= child.getBottom() + translationY) {
                break;
            }
            index--;
        }
        if (child != null) {
            int position = RecyclerView.L(child);
            DrareNoFragment drareNoFragment = this.owner;
            // Comparing first means onSelectionChanged fires only when the position changes, not
            // on every scroll event.
            if (position != drareNoFragment.selectedPosition) {
                drareNoFragment.selectedPosition = position;
                drareNoFragment.onSelectionChanged();
            }
        }
    }
}
