/*
 * Inflates the inbox layout and resolves its title, list, empty-state image and loading indicator
 * in the private constructor, which throws as soon as one is absent. The static inflate creates
 * the detached frame and passes it to the constructor, and getRoot returns that frame for
 * attaching.
 */
package com.allevan.lorroren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

import com.allevan.floridasupercon.R;

/**
 * Binding of R.layout.inbox_fragment: the inbox screen.
 */
public final class InboxFragmentBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final TextView titleView;
    public final RecyclerView listView;
    public final ImageView emptyStateView;
    public final ProgressBar loadingView;

    /**
     * Lookups run in field order, and the first missing view throws, so a half-built binding is
     * never returned.
     */
    private InboxFragmentBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.titleView = find(rootView, R.id.titleView);
        this.listView = find(rootView, R.id.listView);
        this.emptyStateView = find(rootView, R.id.emptyStateView);
        this.loadingView = find(rootView, R.id.loadingView);
    }

    /**
     * The generic return lets each field assignment infer its view type. A view of the wrong class
     * fails with ClassCastException at that assignment, not inside this method.
     */
    private static <T extends View> T find(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return view;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static InboxFragmentBinding inflate(LayoutInflater inflater) {
        // The cast assumes the layout's root is a FrameLayout; any other root type fails here with
        // ClassCastException.
        return new InboxFragmentBinding((FrameLayout) inflater.inflate(R.layout.inbox_fragment, null, false));
    }
}
