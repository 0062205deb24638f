/*
 * Holds the root and the four views of the account summary widget layout: the user image and the
 * initials, username and e-mail texts. inflate builds the view, attaches it to the given parent,
 * then looks up each child by id.
 */
package accountsummary

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.allevan.floridasupercon.R

/**
 * The views of account_summary_widget that the account summary widget binds.
 */
class AccountSummaryWidgetBinding(
    private val root: View,
    val userImage: ImageView,
    val initialsText: TextView,
    val usernameText: TextView,
    val emailText: TextView,
) : ViewBinding {

    override fun getRoot(): View = root

    companion object {
        /**
         * Inflates the layout into [parent].
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): AccountSummaryWidgetBinding {
            // attachToRoot is false, so inflate returns the layout's own root rather than parent,
            // and the findViewById calls below search that root; the next line adds it to parent.
            val root = inflater.inflate(R.layout.account_summary_widget, parent, false)
            parent.addView(root)
            return AccountSummaryWidgetBinding(
                root,
                root.findViewById<View>(R.id.userImage) as ImageView,
                root.findViewById<View>(R.id.initialsText) as TextView,
                root.findViewById<View>(R.id.usernameText) as TextView,
                root.findViewById<View>(R.id.emailText) as TextView,
            )
        }
    }
}
