/*
 * Binds only the root LinearLayout of date_picker_finite; no child view is looked up.
 */
package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.allevan.floridasupercon.R

/**
 * Binding of R.layout.date_picker_finite: the row of date buttons.
 */
class DatePickerFiniteBinding(private val rootView: LinearLayout) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DatePickerFiniteBinding {
            // Inflated against the parent for its layout params but unattached; it is added by
            // hand only when attachToParent is true and the parent is non-null.
            val root = inflater.inflate(R.layout.date_picker_finite, parent, false) as LinearLayout
            if (attachToParent) parent?.addView(root)
            return DatePickerFiniteBinding(root)
        }
    }
}
