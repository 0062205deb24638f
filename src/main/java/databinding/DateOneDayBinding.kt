/*
 * Inflates the layout and looks its label up once, so callers read the view from the binding.
 */
package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.allevan.floridasupercon.R

/**
 * Binding of R.layout.date_one_day: the single date's label.
 */
class DateOneDayBinding(private val rootView: FrameLayout, val singleDateTv: TextView) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DateOneDayBinding {
            // Inflated unattached so the view is added at most once, and only when attachToParent
            // is true; with a null parent nothing is added.
            val root = inflater.inflate(R.layout.date_one_day, parent, false) as FrameLayout
            if (attachToParent) parent?.addView(root)
            return DateOneDayBinding(root, root.findViewById<TextView>(R.id.singleDateTv)!!)
        }
    }
}
