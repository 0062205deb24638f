package app.listitem

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** A row of a v1 list screen. */
open class ListItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {


    /** Empties the row and shows [name] over [subtitle] in its free width; returns the row. */
    fun showTitle(name: String, subtitle: String?): LinearLayout {
        val row = itemView as LinearLayout
        row.removeAllViews()
        row.addView(LinearLayout(row.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = name; textSize = 16f })
            subtitle?.let { addView(TextView(context).apply { text = it }) }
        }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        return row
    }

    companion object {
        /** A horizontal row as wide as the list, [endInset] more padding at its end. */
        fun row(parent: ViewGroup, endInset: Int = 0) = ListItemViewHolder(LinearLayout(parent.context).apply {
            orientation = LinearLayout.HORIZONTAL
            setPadding(48, 24, 48 + endInset, 24)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })
    }
}
