/*
 * Wraps a plain view as a RecyclerView row holder with no binding logic.
 */
package app.jalsato

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class TimeLabelViewHolder(view: View) : RecyclerView.ViewHolder(view) {
}
