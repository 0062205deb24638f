/*
 * Inflates the ad onboarding layout and resolves its image and close button in the private
 * constructor, throwing on the first one that is missing. inflate produces the detached root
 * frame, and getRoot returns it for the caller to attach.
 */
package com.allevan.lorroren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.allevan.floridasupercon.R;

/**
 * Binding of R.layout.onboarding_ad_fragment: an ad onboarding page.
 */
public final class OnboardingAdFragmentBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final ImageView ivAdOnboarding;
    public final ImageButton fabCloseAdOnboarding;

    private OnboardingAdFragmentBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.ivAdOnboarding = find(rootView, R.id.ivAdOnboarding);
        this.fabCloseAdOnboarding = find(rootView, R.id.fabCloseAdOnboarding);
    }

    /**
     * Searches the root's subtree by ID and puts the missing view's resource name into the
     * exception, so the message shows which ID failed.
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

    public static OnboardingAdFragmentBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent, so the caller attaches the returned root; a root that is not
        // a FrameLayout would fail this cast.
        return new OnboardingAdFragmentBinding((FrameLayout) inflater.inflate(R.layout.onboarding_ad_fragment, null, false));
    }
}
