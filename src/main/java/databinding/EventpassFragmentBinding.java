/*
 * Holds typed references to the event pass layout's views. The static inflate method inflates the
 * layout without a parent, casts its root to FrameLayout and hands it to the private constructor.
 * The constructor looks up each view by id through find. find throws a NullPointerException naming
 * the missing id's resource, so a layout that lacks any of these views fails as soon as it is
 * inflated rather than on first use. getRoot returns that same root for the caller to place.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.allevan.floridasupercon.R;
import com.allevan.lorroren.ui.BarcodeView;
import com.allevan.lorroren.ui.views.navigationcontrols.NavigateBackButton;
import com.allevan.lorroren.ui.views.navigationcontrols.NavigateCloseButton;
import com.google.android.material.card.MaterialCardView;

/**
 * Binding of R.layout.eventpass_fragment, the views EventPassFragment binds.
 */
public final class EventpassFragmentBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final View coloredBackground;
    public final TextView title;
    public final TextView description;
    public final MaterialCardView cardView;
    public final FrameLayout qrCodeContainer;
    public final BarcodeView qrCodeView;
    public final TextView qrCodeTextValue;
    public final TextView userFirstNameTextValue;
    public final TextView screenshotsWarningLabel;
    public final NavigateBackButton navigateBackButton;
    public final NavigateCloseButton navigateCloseButton;

    private EventpassFragmentBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.coloredBackground = find(rootView, R.id.coloredBackground);
        this.title = find(rootView, R.id.title);
        this.description = find(rootView, R.id.description);
        this.cardView = find(rootView, R.id.cardView);
        this.qrCodeContainer = find(rootView, R.id.qrCodeContainer);
        this.qrCodeView = find(rootView, R.id.qrCodeView);
        this.qrCodeTextValue = find(rootView, R.id.qrCodeTextValue);
        this.userFirstNameTextValue = find(rootView, R.id.userFirstNameTextValue);
        this.screenshotsWarningLabel = find(rootView, R.id.screenshotsWarningLabel);
        this.navigateBackButton = find(rootView, R.id.navigateBackButton);
        this.navigateCloseButton = find(rootView, R.id.navigateCloseButton);
    }

    /**
     * The generic return lets each field assignment take its own view type. The cast is unchecked
     * here, so an id bound to a view of another class fails with a ClassCastException at the
     * assignment in the constructor, not inside this method.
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
     * Inflating with a null parent drops the root's layout attributes from the XML, and nothing is
     * attached here; the caller adds getRoot to its container.
     */
    public static EventpassFragmentBinding inflate(LayoutInflater inflater) {
        return new EventpassFragmentBinding((FrameLayout) inflater.inflate(R.layout.eventpass_fragment, null, false));
    }
}
