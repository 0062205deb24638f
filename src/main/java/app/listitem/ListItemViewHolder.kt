package app.listitem

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A row of a v1 list screen. */
open class ListItemViewHolder(view: View) : RecyclerView.ViewHolder(view)
