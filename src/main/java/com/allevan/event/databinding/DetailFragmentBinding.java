/*
 * Finds the detail page's views once in an inflated detail_fragment and keeps them as public
 * fields. The private constructor resolves each view with findViewById. The nested schedule item
 * row is wrapped through DetailItemBinding.bind on the detailItem view, so that row's views are
 * looked up inside it. Callers get a binding only through inflate.
 */
package com.allevan.event.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.allevan.floridasupercon.R;

/**
 * Binding of R.layout.detail_fragment: an event detail page's loader, texts and schedule item row.
 */
public final class DetailFragmentBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ProgressBar detailLoading;
    public final TextView detailTitle;
    public final Button detailFavoriteToggle;
    public final LinearLayout detailItems;
    public final TextView detailSubtitle;
    public final TextView detailTags;
    public final TextView detailDescription;
    public final View detailSeparator;
    public final DetailItemBinding showDataViewHalfLayoutBinding;

    private DetailFragmentBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.detailLoading = rootView.findViewById(R.id.detailLoading);
        this.detailTitle = rootView.findViewById(R.id.detailTitle);
        this.detailFavoriteToggle = rootView.findViewById(R.id.detailFavoriteToggle);
        this.detailItems = rootView.findViewById(R.id.detailItems);
        this.detailSubtitle = rootView.findViewById(R.id.detailSubtitle);
        this.detailTags = rootView.findViewById(R.id.detailTags);
        this.detailDescription = rootView.findViewById(R.id.detailDescription);
        this.detailSeparator = rootView.findViewById(R.id.detailSeparator);
        // The row binding depends on a detailItem view existing here. Its constructor searches
        // only inside that view for the day, time, stage and toggle ids.
        this.showDataViewHalfLayoutBinding = DetailItemBinding.bind(rootView.findViewById(R.id.detailItem));
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DetailFragmentBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, inflate returns the layout's own root and the
        // root's XML layout params are not applied. That root must be a LinearLayout, or the cast
        // throws.
        View root = inflater.inflate(R.layout.detail_fragment, null, false);
        return new DetailFragmentBinding((LinearLayout) root);
    }
}
