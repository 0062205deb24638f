package databinding

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.allevan.lorroren.ui.views.LeapButton

/**
 * Binding of R.layout.fragment_project_switcher (NorriTiaBindingInflater makes it): the project
 * list and the continue button.
 */
class FragmentProjectSwitcherBinding(
    private val rootView: ConstraintLayout,
    val bMultiNorriTiaContinue: LeapButton,
    val clMultiNorriTia: ConstraintLayout,
    val rvMultiNorriTia: RecyclerView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
