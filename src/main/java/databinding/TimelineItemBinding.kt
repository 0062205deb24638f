/*
 * Inflates a timeline entry row and finds its title and time text views by id, failing with a
 * NullPointerException if either is missing.
 */
package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.allevan.floridasupercon.R

/**
 * Binding of R.layout.timeline_item: a timeline entry's title and hours.
 */
class TimelineItemBinding(private val rootView: LinearLayout, val title: TextView, val time: TextView) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): TimelineItemBinding {
            // Passing the parent with false keeps its layout params on the row and returns the row
            // itself; the optional attach happens on the next line.
            val root = inflater.inflate(R.layout.timeline_item, parent, false) as LinearLayout
            if (attachToParent) parent?.addView(root)
            return TimelineItemBinding(root, root.findViewById(R.id.title)!!, root.findViewById(R.id.time)!!)
        }
    }
}
