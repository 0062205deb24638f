package app.jalsato

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Holds the loading view and keeps no bindings or state.
 */
class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
}
