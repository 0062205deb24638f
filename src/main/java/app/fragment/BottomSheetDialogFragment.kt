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
import c6.u0_2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.b_2
import com.google.android.material.bottomsheet.c_2
import com.allevan.floridasupercon.R
import i5.l_2
import navigation.feature.NavigationFeature

/**
 * Hosts layouts in bottom_sheet_fragment_holder. When it is a fragment's parent, BaseFragment
 * colors this dialog's navigation bar instead of the activity's.
 */
class BottomSheetDialogFragment : c_2(),
    NavigationFeature<BottomSheetDialogFragment> {

    /*
        extras expected:
        EXTRA_BACKGROUND_COLOR
     */

    companion object

    override fun getTheme(): Int {
        return R.style.CustomBottomSheetDialog
    }

    override fun getContainerId(): Int {
        return R.id.bottom_sheet_fragment_holder
    }

    override fun showLayout(layout: l_2, options: u0_2?) {
        super.showLayout(layout, options)
        z0()
    }

    /**
     * The tag is dropped, so layouts are always added with a null tag.
     */
    override fun addLayout(layout: l_2?, tag: String?) {
        super.addLayout(layout, null)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast throws if the superclass returns a different dialog type.
        val dialog = super.onCreateDialog(savedInstanceState) as b_2

        // Override onShow to get access to the underlying DialogView
        dialog.setOnShowListener { di ->
            val bottomSheetDialog = di as b_2

            // Get the FrameLayout that wraps the contents, it's the parent of the actual view you assigned to the Dialog
            val bottomSheetWrapperLayout =
                bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            // Runs on every show. If Material's sheet container is missing, the sheet keeps its
            // default behavior.
            if (bottomSheetWrapperLayout != null) {
                val behavior = BottomSheetBehavior.C(bottomSheetWrapperLayout)

                behavior.M(BottomSheetBehavior.STATE_EXPANDED)
                behavior.c0 = true
            }
        }

        return dialog
    }

    /**
     * onCreateView returns this binding's root, so the view is never null.
     */
    private val bindingDelegate = viewBinding(BottomSheetDialogFragmentContainerBinding::inflate)
    private val binding by bindingDelegate

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        arguments?.let {
            // getInt returns 0 for a missing key, and 0 tints the rounded background fully
            // transparent. Without arguments, neither the background nor the tint is set.
            val backgroundColor = it.getInt("EXTRA_BACKGROUND_COLOR")
            binding.root.background = resources.getDrawable(R.drawable.bottom_sheet_rounded_background, null)
            binding.root.backgroundTintList = ColorStateList.valueOf(backgroundColor)
        }
    }
}
