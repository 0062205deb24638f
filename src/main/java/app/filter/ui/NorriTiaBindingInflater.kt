/*
 * Inflates the project switcher layout with no parent and binds its continue button and list into
 * a FragmentProjectSwitcherBinding. It throws when either required view is absent.
 */
package app.filter.ui

import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.allevan.floridasupercon.R
import com.allevan.lorroren.ui.views.LeapButton
import databinding.FragmentProjectSwitcherBinding
import androidx.viewbinding.ViewBindings
import android.view.View

object NorriTiaBindingInflater : (LayoutInflater) -> FragmentProjectSwitcherBinding {
    override fun invoke(inflater: LayoutInflater): FragmentProjectSwitcherBinding {
        val layoutId = R.layout.fragment_project_switcher
        val root = inflater.inflate(layoutId, /* parent = */
            null,
            /* attachToParent = */ false
        )
        // missingId starts at the button and switches to the list id only after the button is
        // found, so the error names the first absent view.
        var missingId = R.id.bMultiNorriTiaContinue
        val button = ViewBindings.findChildViewById<View>(root, R.id.bMultiNorriTiaContinue) as LeapButton?
        if (button != null) {
            // The cast throws if the inflated root is not a ConstraintLayout.
            val rootView = root as ConstraintLayout
            val list = ViewBindings.findChildViewById<View>(root, R.id.rvMultiNorriTia) as RecyclerView?
            if (list != null) {
                // The root ConstraintLayout fills both the root slot and the third constructor
                // argument.
                return FragmentProjectSwitcherBinding(rootView, button, rootView, list)
            }
            missingId = R.id.rvMultiNorriTia
        }
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
