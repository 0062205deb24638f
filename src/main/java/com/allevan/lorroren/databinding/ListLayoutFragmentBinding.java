/*
 * Inflates the list layout and binds nine of its views: the title, the filtering bar and its
 * options, the recycler, and the empty-page container with its image, texts and widget collection.
 * inflate looks up the IDs in one loop and stops at the first missing view. It then passes the
 * filled array to the private constructor, which casts each slot to its field type. The order of
 * the array is the contract between these two methods.
 */
package com.allevan.lorroren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allevan.floridasupercon.R;
import com.allevan.lorroren.widgets.ui.widgetcollection.integration.WidgetCollectionView;

/**
 * Binding of R.layout.list_layout_fragment: title, filter bar and options, items, empty page (with its
 * widget collection).
 */
public final class ListLayoutFragmentBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView listTitle;
    public final LinearLayout filteringBar;
    public final LinearLayout filterOptions;
    public final RecyclerView recyclerView;
    public final LinearLayout emptyView;
    public final ImageView emptyViewImage;
    public final TextView emptyViewTitle;
    public final TextView emptyViewSubtitle;
    public final WidgetCollectionView emptyViewWidgets;

    /**
     * views must follow the ID order used in inflate, from index 0 for the title to index 8 for
     * the widget collection. Reordering only one side would cast a view to the wrong class.
     */
    private ListLayoutFragmentBinding(LinearLayout rootView, View[] views) {
        this.rootView = rootView;
        this.listTitle = (TextView) views[0];
        this.filteringBar = (LinearLayout) views[1];
        this.filterOptions = (LinearLayout) views[2];
        this.recyclerView = (RecyclerView) views[3];
        this.emptyView = (LinearLayout) views[4];
        this.emptyViewImage = (ImageView) views[5];
        this.emptyViewTitle = (TextView) views[6];
        this.emptyViewSubtitle = (TextView) views[7];
        this.emptyViewWidgets = (WidgetCollectionView) views[8];
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ListLayoutFragmentBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.list_layout_fragment, null, false);
        // This order matches the constructor's indices, so adding a view means adding its ID here
        // and a cast at the next index there.
        int[] ids = {R.id.listTitle, R.id.filteringBar, R.id.filterOptions, R.id.recyclerView, R.id.emptyView,
                R.id.emptyViewImage, R.id.emptyViewTitle, R.id.emptyViewSubtitle, R.id.emptyViewWidgets};
        View[] views = new View[ids.length];
        // Each slot is checked before the next lookup, so the exception names the first absent ID.
        // For example, it names ids[4] when emptyView is missing, even if later views are missing
        // too.
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(root, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(ids[i])));
            }
        }
        return new ListLayoutFragmentBinding((LinearLayout) root, views);
    }
}
