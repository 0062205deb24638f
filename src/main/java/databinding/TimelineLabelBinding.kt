/*
 * Builds the label as a bare TextView in code, with no layout resource or styling. It is added to
 * parent only when attachToParent is true and parent is non-null.
 */
package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/**
 * Binding of a timeline label: the text view alone.
 */
class TimelineLabelBinding(val label: TextView) : ViewBinding {
    override fun getRoot(): TextView = label

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): TimelineLabelBinding {
            val label = TextView(inflater.context)
            if (attachToParent) parent?.addView(label)
            return TimelineLabelBinding(label)
        }
    }
}
