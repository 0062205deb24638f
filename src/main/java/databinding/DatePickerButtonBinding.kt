/*
 * Wraps the card root of date_picker_button and its two text lines, found once at inflation.
 */
package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBinding
import com.allevan.floridasupercon.R

/**
 * Binding of R.layout.date_picker_button: the card and its two lines.
 */
class DatePickerButtonBinding(
    private val rootView: CardView,
    val topLine: TextView,
    val bottomLine: TextView
) : ViewBinding {
    override fun getRoot(): CardView = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DatePickerButtonBinding {
            // Added to the parent by hand only when asked; a null parent leaves the card
            // unattached even then.
            val root = inflater.inflate(R.layout.date_picker_button, parent, false) as CardView
            if (attachToParent) parent?.addView(root)
            // A layout without either id throws NullPointerException here.
            return DatePickerButtonBinding(root, root.findViewById<TextView>(R.id.topLine)!!, root.findViewById<TextView>(R.id.bottomLine)!!)
        }
    }
}
