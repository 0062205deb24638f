/*
 * Inflates the bottom sheet container layout and exposes its FrameLayout root, with no child views
 * bound.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.allevan.floridasupercon.R;

/**
 * Binding of R.layout.bottom_sheet_dialog_fragment_container: the holder of the sheet's layouts.
 */
public final class BottomSheetDialogFragmentContainerBinding implements ViewBinding {
    private final FrameLayout rootView;

    private BottomSheetDialogFragmentContainerBinding(FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static BottomSheetDialogFragmentContainerBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent and not attached, so the caller adds the root where it
        // belongs; the root must be a FrameLayout for the cast below.
        View root = inflater.inflate(R.layout.bottom_sheet_dialog_fragment_container, null, false);
        return new BottomSheetDialogFragmentContainerBinding((FrameLayout) root);
    }
}
