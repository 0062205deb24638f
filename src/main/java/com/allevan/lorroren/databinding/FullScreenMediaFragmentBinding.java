/*
 * Inflates the full-screen media layout and keeps direct references to its image and its back and
 * close buttons, so a screen can reach them without repeated lookups. The private constructor
 * leaves the static inflate as the only way to build an instance. inflate looks up each child by
 * ID in a fixed order and builds the binding only when all three are found. getRoot returns the
 * inflated frame for the caller to attach.
 */
package com.allevan.lorroren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allevan.floridasupercon.R;
import com.allevan.lorroren.ui.views.navigationcontrols.NavigateBackButton;
import com.allevan.lorroren.ui.views.navigationcontrols.NavigateCloseButton;

/**
 * Binding of R.layout.full_screen_media_fragment: the image and the floating back and close
 * buttons.
 */
public final class FullScreenMediaFragmentBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final ImageView imageFullScreen;
    public final NavigateBackButton navigateBackButton;
    public final NavigateCloseButton navigateCloseButton;

    /**
     * Only inflate calls this, and only after every view has been checked as non-null, so the
     * public fields are set once and never hold null.
     */
    private FullScreenMediaFragmentBinding(FrameLayout rootView, ImageView imageFullScreen,
                                           NavigateBackButton navigateBackButton, NavigateCloseButton navigateCloseButton) {
        this.rootView = rootView;
        this.imageFullScreen = imageFullScreen;
        this.navigateBackButton = navigateBackButton;
        this.navigateCloseButton = navigateCloseButton;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static FullScreenMediaFragmentBinding inflate(LayoutInflater inflater) {
        // With a null parent and no attach, the layout is inflated detached, and the caller adds
        // getRoot to its container itself.
        View root = inflater.inflate(R.layout.full_screen_media_fragment, null, false);
        // id is reassigned before each lookup, so after a failure it names the view that was
        // missing, and the exception message reports that view.
        int id = R.id.imageFullScreen;
        ImageView imageFullScreen = ViewBindings.findChildViewById(root, id);
        if (imageFullScreen != null) {
            id = R.id.navigateBackButton;
            NavigateBackButton navigateBackButton = ViewBindings.findChildViewById(root, id);
            if (navigateBackButton != null) {
                id = R.id.navigateCloseButton;
                NavigateCloseButton navigateCloseButton = ViewBindings.findChildViewById(root, id);
                if (navigateCloseButton != null) {
                    return new FullScreenMediaFragmentBinding((FrameLayout) root, imageFullScreen,
                            navigateBackButton, navigateCloseButton);
                }
            }
        }
        // Reached only when a lookup returned null. For example, if the image is found but the
        // back button is not, id still holds R.id.navigateBackButton and the message names that
        // resource.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
