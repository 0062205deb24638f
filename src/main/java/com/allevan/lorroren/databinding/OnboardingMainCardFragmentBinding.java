/*
 * Inflates the main-card onboarding layout and resolves eight child views in the private
 * constructor: the full-screen image, the card container with its title and description, the dots
 * indicator, a ComposeView for the primary action, and the back and close buttons. inflate only
 * creates the detached root, and every lookup and null check happens in the constructor through
 * find. Construction therefore either yields a binding with all fields set or throws. getRoot
 * returns the frame for attaching.
 */
package com.allevan.lorroren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.compose.ui.platform.ComposeView;
import com.allevan.lorroren.ui.views.DotsIndicatorView;
import com.allevan.lorroren.ui.views.navigationcontrols.NavigateBackButton;
import com.allevan.lorroren.ui.views.navigationcontrols.NavigateCloseButton;

import androidx.viewbinding.ViewBinding;

import com.allevan.floridasupercon.R;

/**
 * Binding of R.layout.onboarding_main_card_fragment: a main-action-card onboarding page.
 */
public final class OnboardingMainCardFragmentBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final ImageView onboardingMainCardImageFullScreen;
    public final LinearLayout onboardingMainCardContainer;
    public final TextView onboardingMainCardTitleView;
    public final TextView onboardingMainCardDescriptionView;
    public final DotsIndicatorView onboardingMainCardDotsIndicatorView;
    public final ComposeView onboardingMainCardPrimaryActionCompose;
    public final NavigateBackButton backButton;
    public final NavigateCloseButton closeButton;

    /**
     * Lookups run top to bottom, and the first missing ID throws and names itself. For example, a
     * layout without closeButton fails only after the seven earlier views were found.
     */
    private OnboardingMainCardFragmentBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.onboardingMainCardImageFullScreen = find(rootView, R.id.onboardingMainCardImageFullScreen);
        this.onboardingMainCardContainer = find(rootView, R.id.onboardingMainCardContainer);
        this.onboardingMainCardTitleView = find(rootView, R.id.onboardingMainCardTitleView);
        this.onboardingMainCardDescriptionView = find(rootView, R.id.onboardingMainCardDescriptionView);
        this.onboardingMainCardDotsIndicatorView = find(rootView, R.id.onboardingMainCardDotsIndicatorView);
        this.onboardingMainCardPrimaryActionCompose = find(rootView, R.id.onboardingMainCardPrimaryActionCompose);
        this.backButton = find(rootView, R.id.backButton);
        this.closeButton = find(rootView, R.id.closeButton);
    }

    /**
     * The type comes from the field being assigned, so the ComposeView and the custom buttons need
     * no explicit casts. A view of a mismatched class fails at that assignment.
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

    public static OnboardingMainCardFragmentBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and no attach, so the returned root stays detached until the
        // caller adds it.
        return new OnboardingMainCardFragmentBinding((FrameLayout) inflater.inflate(R.layout.onboarding_main_card_fragment, null, false));
    }
}
