/*
 * Inflates the Compose screen layout and keeps its ComposeView along with the floating back and
 * close buttons. The constructor fills each field through find, which throws on the first child
 * that is missing.
 */
package com.allevan.lorroren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import com.allevan.floridasupercon.R;
import com.allevan.lorroren.ui.views.navigationcontrols.NavigateBackButton;
import com.allevan.lorroren.ui.views.navigationcontrols.NavigateCloseButton;

/**
 * Binding of R.layout.compose_view: a Compose screen with the floating navigation buttons.
 */
public final class ComposeViewBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final ComposeView composeView;
    public final NavigateBackButton backButton;
    public final NavigateCloseButton closeButton;

    private ComposeViewBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.composeView = find(rootView, R.id.composeView);
        this.backButton = find(rootView, R.id.backButton);
        this.closeButton = find(rootView, R.id.closeButton);
    }

    /**
     * The returned type is inferred from the field being assigned, and a null result throws with
     * the id's resource name.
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

    /**
     * Inflated without a parent and cast to FrameLayout, so the layout's root must be one. The
     * lookups then run in the order composeView, backButton, closeButton.
     */
    public static ComposeViewBinding inflate(LayoutInflater inflater) {
        return new ComposeViewBinding((FrameLayout) inflater.inflate(R.layout.compose_view, null, false));
    }
}
