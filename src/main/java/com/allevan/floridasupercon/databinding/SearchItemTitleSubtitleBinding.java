/*
 * Inflates the search result row and holds typed references to its card, image and two text views.
 * The private constructor leaves inflate as the only way to get an instance. inflate inflates the
 * layout without attaching it and adds the root to the parent only on request. It then looks up
 * each required child by id in a fixed order, and the first one missing ends the chain with an
 * exception that names it.
 */
package com.allevan.floridasupercon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allevan.floridasupercon.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Binding of R.layout.search_item_title_subtitle: a search result's image card, title and subtitle.
 */
public final class SearchItemTitleSubtitleBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final MaterialCardView cardView;
    public final ImageView searchItemIv;
    public final TextView searchItemTitle;
    public final TextView searchItemSubtitle;

    private SearchItemTitleSubtitleBinding(LinearLayout rootView, MaterialCardView cardView, ImageView searchItemIv,
                                           TextView searchItemTitle, TextView searchItemSubtitle) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.searchItemIv = searchItemIv;
        this.searchItemTitle = searchItemTitle;
        this.searchItemSubtitle = searchItemSubtitle;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static SearchItemTitleSubtitleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view as the layout's own root rather than the parent,
        // so it can be cast to LinearLayout below; attaching is then done by hand.
        View root = inflater.inflate(R.layout.search_item_title_subtitle, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // id holds the id of the lookup in progress, so when a lookup returns null the exception
        // below names that view.
        int id = R.id.cardView;
        MaterialCardView cardView = ViewBindings.findChildViewById(root, id);
        if (cardView != null) {
            id = R.id.searchItemIv;
            ImageView searchItemIv = ViewBindings.findChildViewById(root, id);
            if (searchItemIv != null) {
                id = R.id.searchItemTitle;
                TextView searchItemTitle = ViewBindings.findChildViewById(root, id);
                if (searchItemTitle != null) {
                    id = R.id.searchItemSubtitle;
                    TextView searchItemSubtitle = ViewBindings.findChildViewById(root, id);
                    if (searchItemSubtitle != null) {
                        // The cast expects the layout's root to be a LinearLayout; any other root
                        // type throws ClassCastException here.
                        return new SearchItemTitleSubtitleBinding((LinearLayout) root, cardView, searchItemIv, searchItemTitle, searchItemSubtitle);
                    }
                }
            }
        }
        // Reached only when a child is missing. The message carries the resource name of the id
        // that failed, e.g. the subtitle's when the card, image and title were all found.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
