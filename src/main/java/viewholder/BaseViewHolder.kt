package viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Job

/**
 * A row that loads images: the loads it starts are kept, and [clear] cancels them when the row is
 * recycled, so a late image never lands on the row's next item.
 */
abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val imageLoads: MutableList<Job?> = mutableListOf()

    fun clear() {
        imageLoads.forEach { it?.cancel() }
        imageLoads.clear()
    }
}
