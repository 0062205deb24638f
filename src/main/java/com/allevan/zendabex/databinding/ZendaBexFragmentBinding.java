/*
 * Wraps the inflated zenda_bex_fragment layout, whose root is a FrameLayout holding a single
 * ComposeView, so a fragment reaches both through typed fields instead of repeated lookups.
 */
package com.allevan.zendabex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import com.allevan.floridasupercon.R;

/**
 * Binding of R.layout.zenda_bex_fragment: the Compose view of the wayfinding map screen.
 */
public final class ZendaBexFragmentBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final ComposeView composeView;

    private ZendaBexFragmentBinding(FrameLayout rootView, ComposeView composeView) {
        this.rootView = rootView;
        this.composeView = composeView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ZendaBexFragmentBinding inflate(LayoutInflater inflater) {
        // The layout is inflated without a parent, so the returned root is attached to nothing and
        // gets no layout params from a container.
        View root = inflater.inflate(R.layout.zenda_bex_fragment, null, false);
        return new ZendaBexFragmentBinding((FrameLayout) root, root.findViewById(R.id.composeView));
    }
}
