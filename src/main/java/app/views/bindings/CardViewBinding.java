/*
 * View binding holding references to a root FrameLayout, a MaterialCardView, an image FrameLayout,
 * two AppCompatImageViews and two MaterialTextViews. The constructor only stores the views it is
 * given, so callers must look them up before constructing. getRoot returns the root FrameLayout,
 * the view to attach to a parent.
 */
package app.views.bindings;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public final class CardViewBinding implements ViewBinding {
    public final MaterialCardView card;
    public final FrameLayout imageContainer;
    public final AppCompatImageView imageView;
    public final AppCompatImageView badgeView;
    public final FrameLayout root;
    public final MaterialTextView titleView;
    public final MaterialTextView subtitleView;

    public CardViewBinding(FrameLayout root, MaterialCardView card, FrameLayout imageContainer, AppCompatImageView imageView, AppCompatImageView badgeView, MaterialTextView titleView, MaterialTextView subtitleView) {
        this.root = root;
        this.card = card;
        this.imageContainer = imageContainer;
        this.imageView = imageView;
        this.badgeView = badgeView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.root;
    }
}
