/*
 * Inflates the list screen layout and holds typed references to its toolbar, its filtering bar
 * with the two borders around it, the list and the empty page. inflate finds each required view by
 * id and fails if one is missing. It then hands the views to the constructor as an array whose
 * positions must match the ids array.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allevan.floridasupercon.R;
import com.allevan.lorroren.filtering.filteringbar.ui.FilteringBar;
import com.allevan.lorroren.ui.views.navigationcontrols.KibaToolbar;

/**
 * Binding of R.layout.base_list_fragment: top bar, filtering bar and its borders, items, empty page.
 */
public final class BaseListFragmentBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final KibaToolbar toolbar;
    public final View filteringBarBorderTop;
    public final FilteringBar filteringBar;
    public final View filteringBarBorderBottom;
    public final RecyclerView recyclerView;
    public final LinearLayout emptyView;
    public final ImageView emptyViewImage;
    public final TextView emptyViewTitle;
    public final TextView emptyViewSubtitle;

    /**
     * Each index is cast to the type of the view whose id sits at that index in inflate. Swapping
     * two ids there, say moving filteringBar to index 3, would throw ClassCastException here.
     */
    private BaseListFragmentBinding(LinearLayout rootView, View[] views) {
        this.rootView = rootView;
        this.toolbar = (KibaToolbar) views[0];
        this.filteringBarBorderTop = views[1];
        this.filteringBar = (FilteringBar) views[2];
        this.filteringBarBorderBottom = views[3];
        this.recyclerView = (RecyclerView) views[4];
        this.emptyView = (LinearLayout) views[5];
        this.emptyViewImage = (ImageView) views[6];
        this.emptyViewTitle = (TextView) views[7];
        this.emptyViewSubtitle = (TextView) views[8];
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static BaseListFragmentBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.base_list_fragment, null, false);
        int[] ids = {R.id.toolbar, R.id.filteringBarBorderTop, R.id.filteringBar, R.id.filteringBarBorderBottom,
                R.id.recyclerView, R.id.emptyView, R.id.emptyViewImage, R.id.emptyViewTitle, R.id.emptyViewSubtitle};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(root, ids[i]);
            if (views[i] == null) {
                // The message names the missing id's resource, so the first absent view aborts
                // inflation instead of leaving a null field.
                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(ids[i])));
            }
        }
        // The layout's root must be a LinearLayout or this cast throws.
        return new BaseListFragmentBinding((LinearLayout) root, views);
    }
}
