/*
 * Implements a material bottom sheet that hosts navigation layouts inside its own container view.
 * It opens fully expanded and skips the collapsed state, so a downward drag dismisses it. Its
 * background is a rounded drawable tinted with a color taken from the arguments. Showing a layout
 * through the navigation feature dismisses the sheet, while showing one in the container keeps it
 * open.
 */
package app.fragment

import android.app.Dialog
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.databinding.BottomSheetDialogFragmentContainerBinding
import app.ui.viewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.allevan.floridasupercon.R
import androidx.fragment.app.Fragment
import navigation.feature.NavigationFeature

class BottomSheetDialogFragment : com.google.android.material.bottomsheet.BottomSheetDialogFragment(),
    NavigationFeature<BottomSheetDialogFragment> {

    /*
        extras expected:
        EXTRA_BACKGROUND_COLOR
     */

    companion object {}

    /**
     * Style resource applied to the dialog this sheet creates.
     */
    override fun getTheme(): Int {
        return R.style.CustomBottomSheetDialog
    }

    /**
     * Layouts shown with showInContainer go into this view of the container binding.
     */
    override val containerId: Int
        get() = R.id.bottom_sheet_fragment_holder

    /**
     * Navigating away through the sheet closes it once the layout has been handed on.
     */
    override fun showLayout(layout: Fragment, tag: String?) {
        super.showLayout(layout, tag)
        dismiss()
    }

    override fun showInContainer(layout: Fragment, tag: String?) {
        // The caller's tag is not passed on; layouts shown here are always added with a null tag.
        super.showInContainer(layout, null)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast relies on the material superclass creating a BottomSheetDialog.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        // Override onShow to get access to the underlying DialogView
        dialog.setOnShowListener { di ->
            val bottomSheetDialog = di as BottomSheetDialog

            // Get the FrameLayout that wraps the contents, it's the parent of the actual view you assigned to the Dialog
            val bottomSheetWrapperLayout =
                bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            // If the wrapper is not found, the sheet keeps the behavior's default state.
            if (bottomSheetWrapperLayout != null) {
                val behavior = BottomSheetBehavior.from(bottomSheetWrapperLayout)

                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                // With the collapsed state skipped, dragging down moves the sheet straight from
                // expanded to hidden.
                behavior.skipCollapsed = true
            }
        }

        return dialog
    }

    private val bindingDelegate = viewBinding(BottomSheetDialogFragmentContainerBinding::inflate)
    private val binding by bindingDelegate

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding delegate inflates the container layout the first time root is read.
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        arguments?.let {
            // Bundle.getInt returns 0 when the key is absent, which gives a fully transparent
            // tint.
            val backgroundColor = it.getInt("EXTRA_BACKGROUND_COLOR")
            binding.root.background = resources.getDrawable(R.drawable.bottom_sheet_rounded_background, null)
            binding.root.backgroundTintList = ColorStateList.valueOf(backgroundColor)
        }
    }
}
