/*
 * Inflates one item of drare_no_item and looks up its views by id. These are a primary card with a
 * one-line title and a two-line title and subtitle, a QR code card with its container, BarcodeView
 * and code number, and a secondary card with a title. The constructor does all the lookups, so the
 * binding is complete once inflate returns.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.allevan.floridasupercon.R;
import com.allevan.lorroren.ui.BarcodeView;
import com.google.android.material.card.MaterialCardView;

/**
 * Binding of R.layout.drare_no_item, the views DrareNoListAdapter binds.
 */
public final class DrareNoItemBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final MaterialCardView primaryInfoCard;
    public final TextView primaryInfoCardTitleOneLine;
    public final LinearLayout primaryInfoCardTwoLines;
    public final TextView primaryInfoCardTitle;
    public final TextView primaryInfoCardSubtitle;
    public final MaterialCardView qrCodeCard;
    public final FrameLayout qrCodeContainer;
    public final BarcodeView qrCodeView;
    public final TextView codeNumber;
    public final MaterialCardView secondaryInfoCard;
    public final TextView secondaryInfoCardTitle;

    private DrareNoItemBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // Each lookup returns null when the id is absent from the layout; no field is checked.
        this.primaryInfoCard = rootView.findViewById(R.id.primaryInfoCard);
        this.primaryInfoCardTitleOneLine = rootView.findViewById(R.id.primaryInfoCardTitleOneLine);
        this.primaryInfoCardTwoLines = rootView.findViewById(R.id.primaryInfoCardTwoLines);
        this.primaryInfoCardTitle = rootView.findViewById(R.id.primaryInfoCardTitle);
        this.primaryInfoCardSubtitle = rootView.findViewById(R.id.primaryInfoCardSubtitle);
        this.qrCodeCard = rootView.findViewById(R.id.qrCodeCard);
        this.qrCodeContainer = rootView.findViewById(R.id.qrCodeContainer);
        this.qrCodeView = rootView.findViewById(R.id.qrCodeView);
        this.codeNumber = rootView.findViewById(R.id.codeNumber);
        this.secondaryInfoCard = rootView.findViewById(R.id.secondaryInfoCard);
        this.secondaryInfoCardTitle = rootView.findViewById(R.id.secondaryInfoCardTitle);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DrareNoItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the root's layout parameters are made for it, but attaching is
        // left to the next step, so the binding can be built either way.
        View root = inflater.inflate(R.layout.drare_no_item, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return new DrareNoItemBinding((LinearLayout) root);
    }
}
