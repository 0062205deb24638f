/*
 * Inflates the tab-bar screen layout: a linear root holding a frame for the selected tab's content
 * and a ComposeView that draws the tab bar. inflate finds the frame first, then the ComposeView,
 * and returns a binding only when both exist.
 */
package com.allevan.lorroren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allevan.floridasupercon.R;

/**
 * Binding of R.layout.tab_bar_fragment: the container of the selected tab's feature and the tab bar
 * below it.
 */
public final class TabBarFragmentBinding implements ViewBinding {
    private final LinearLayout rootView;
    /**
     * Container for the selected tab's feature; the binding only exposes it and adds nothing to
     * it.
     */
    public final FrameLayout fragmentContainer;
    public final ComposeView tabBar;

    private TabBarFragmentBinding(LinearLayout rootView, FrameLayout fragmentContainer, ComposeView tabBar) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
        this.tabBar = tabBar;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static TabBarFragmentBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.tab_bar_fragment, null, false);
        int id = R.id.fragmentContainer;
        FrameLayout fragmentContainer = ViewBindings.findChildViewById(root, id);
        if (fragmentContainer != null) {
            id = R.id.tabBar;
            ComposeView tabBar = ViewBindings.findChildViewById(root, id);
            if (tabBar != null) {
                return new TabBarFragmentBinding((LinearLayout) root, fragmentContainer, tabBar);
            }
        }
        // id names the frame if that lookup failed, and the tab bar otherwise.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
