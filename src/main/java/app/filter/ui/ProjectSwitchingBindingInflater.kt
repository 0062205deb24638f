/*
 * Inflates the project switching layout with no parent and binds its label and progress bar into a
 * FragmentProjectSwitchingBinding, throwing if either view is absent.
 */
package app.filter.ui

import android.view.LayoutInflater
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.allevan.floridasupercon.R
import databinding.FragmentProjectSwitchingBinding
import ib.p_2

object ProjectSwitchingBindingInflater : (LayoutInflater) -> FragmentProjectSwitchingBinding {
    override fun invoke(inflater: LayoutInflater): FragmentProjectSwitchingBinding {
        val layoutId = R.layout.fragment_project_switching
        val root = inflater.inflate(layoutId, /* parent = */
            null,
            /* attachToParent = */ false
        )
        var missingId = R.id.projectSwitchingLabelView
        val label = p_2.c(root, R.id.projectSwitchingLabelView) as TextView?
        if (label != null) {
            // missingId moves to the progress bar before that lookup, so a missing label reports
            // the label id and a missing bar reports the bar id.
            missingId = R.id.projectSwitchingProgressBar
            val progressBar = p_2.c(root, R.id.projectSwitchingProgressBar) as ProgressBar?
            if (progressBar != null) {
                return FragmentProjectSwitchingBinding(root as ConstraintLayout, label, progressBar)
            }
        }
        val resourceName = root.resources.getResourceName(missingId)
        // The exception message carries the resource name of whichever required view was not
        // found.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
