/*
 * Inflates the web view screen layout and binds four children: the web view, its linear progress
 * indicator, and the back and close buttons. inflate looks them up in that order, each nested in
 * the previous success, and only the innermost branch builds the binding; any miss falls through
 * to a single throw. The id variable tracks the lookup in progress, so the exception names the
 * view that was absent. getRoot returns the detached frame.
 */
package com.allevan.lorroren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allevan.floridasupercon.R;
import com.allevan.lorroren.ui.views.navigationcontrols.NavigateBackButton;
import com.allevan.lorroren.ui.views.navigationcontrols.NavigateCloseButton;
import com.allevan.lorroren.webview.ui.SafeWebView;
import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * Binding of R.layout.webview_fragment: the web view, its loading progress bar and the floating
 * back and close buttons.
 */
public final class WebviewFragmentBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final SafeWebView webview;
    public final LinearProgressIndicator progressIndicator;
    public final NavigateBackButton navigateBackButton;
    public final NavigateCloseButton navigateCloseButton;

    private WebviewFragmentBinding(FrameLayout rootView, SafeWebView webview, LinearProgressIndicator progressIndicator,
                                   NavigateBackButton navigateBackButton, NavigateCloseButton navigateCloseButton) {
        this.rootView = rootView;
        this.webview = webview;
        this.progressIndicator = progressIndicator;
        this.navigateBackButton = navigateBackButton;
        this.navigateCloseButton = navigateCloseButton;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static WebviewFragmentBinding inflate(LayoutInflater inflater) {
        // Inflated with a null parent and not attached; the caller adds the root to a container.
        View root = inflater.inflate(R.layout.webview_fragment, null, false);
        int id = R.id.webview;
        SafeWebView webview = ViewBindings.findChildViewById(root, id);
        if (webview != null) {
            id = R.id.progressIndicator;
            LinearProgressIndicator progressIndicator = ViewBindings.findChildViewById(root, id);
            if (progressIndicator != null) {
                // These back and close IDs are the same as in the full-screen media layout. Each
                // binding searches only its own inflated tree, so the shared IDs do not clash.
                id = R.id.navigateBackButton;
                NavigateBackButton navigateBackButton = ViewBindings.findChildViewById(root, id);
                if (navigateBackButton != null) {
                    id = R.id.navigateCloseButton;
                    NavigateCloseButton navigateCloseButton = ViewBindings.findChildViewById(root, id);
                    if (navigateCloseButton != null) {
                        return new WebviewFragmentBinding((FrameLayout) root, webview, progressIndicator,
                                navigateBackButton, navigateCloseButton);
                    }
                }
            }
        }
        // Reached by falling through from any level. For example, a layout without the progress
        // indicator reports progressIndicator, because id was set just before that lookup.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
