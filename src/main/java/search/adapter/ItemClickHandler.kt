/*
 * Click callback holding one entry; on click it passes that entry to the adapter's onItemClick.
 */
package search.adapter

import android.view.View
import com.allevan.lorroren.search.logic.SearchEntry

class ItemClickHandler(
    private val adapter: SearchAdapter,
    private val subtitle: SearchEntry.ViewData.TitleSubtitle
) : (View) -> Unit {
    override fun invoke(it: View) {
        adapter.onItemClick.invoke(subtitle)
    }
}
