/*
 * Inflates the search layout and binds its query field, result list and empty-search image.
 * inflate resolves the three views in that order, nesting each lookup inside the previous success,
 * and builds the binding only once all are non-null. On any miss, the shared id variable still
 * holds the failing ID, which the thrown message turns into a resource name.
 */
package com.allevan.lorroren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allevan.floridasupercon.R;

/**
 * Binding of R.layout.search_fragment: the query field, the results and the empty-search image.
 */
public final class SearchFragmentBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final EditText searchField;
    public final RecyclerView searchList;
    public final ImageView emptySearchImage;

    private SearchFragmentBinding(FrameLayout rootView, EditText searchField, RecyclerView searchList, ImageView emptySearchImage) {
        this.rootView = rootView;
        this.searchField = searchField;
        this.searchList = searchList;
        this.emptySearchImage = emptySearchImage;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static SearchFragmentBinding inflate(LayoutInflater inflater) {
        // Inflated detached, so the caller attaches getRoot to its own container.
        View root = inflater.inflate(R.layout.search_fragment, null, false);
        int id = R.id.searchField;
        EditText searchField = ViewBindings.findChildViewById(root, id);
        if (searchField != null) {
            id = R.id.searchList;
            RecyclerView searchList = ViewBindings.findChildViewById(root, id);
            if (searchList != null) {
                id = R.id.emptySearchImage;
                ImageView emptySearchImage = ViewBindings.findChildViewById(root, id);
                if (emptySearchImage != null) {
                    return new SearchFragmentBinding((FrameLayout) root, searchField, searchList, emptySearchImage);
                }
            }
        }
        // Reached only on a miss. For example, if the field and the list are found but the image
        // is not, the message names emptySearchImage.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
