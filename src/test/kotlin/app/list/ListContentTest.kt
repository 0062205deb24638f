package app.list

import androidx.activity.ComponentActivity
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import app.listing2.ListItems
import app.press.IKViewBuilder
import com.allevan.lorroren.list.initializer.ListMode
import com.allevan.lorroren.list.viewmodel.ListEvent
import context.GlobalContextHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The first commit's ListContent draws a table list's items as rows in their order; a tapped row
 * reaches the item click with its item.
 */
@RunWith(RobolectricTestRunner::class)
class ListContentTest {

    @Test
    fun aTableListDrawsItsRowsAndHandsOnTheTappedItem() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val items = arrayListOf<Any>(item(1, "Main Stage"), item(2, "Food Court"))
        val tapped = mutableListOf<Any>()
        val view = ComposeView(activity)
        activity.setContentView(view)
        view.setContent {
            GlobalContextHolder.resolve<IKViewBuilder>().Content {
                ListContent(ListMode.Table(false, "table"), items, rememberLazyGridState(), { tapped.add(it) }, {})
            }
        }
        val rows = waitFor { nodes(view).filter { it.config.getOrNull(SemanticsActions.OnClick) != null }.takeIf { it.size == 2 } }
        assertEquals(listOf("Main Stage", "Food Court"), rows.map { it.config[SemanticsProperties.Text].first().text })

        rows[1].config[SemanticsActions.OnClick].action!!()
        assertEquals(listOf(items[1]), tapped)
    }

    private fun item(id: Int, title: String) = ListItems.ListItem(id, title, null, null, null, null, null, ListEvent.ItemsReloaded)

    private fun nodes(view: ComposeView): List<SemanticsNode> =
        ((view.getChildAt(0) as? ViewRootForTest)?.semanticsOwner?.getAllSemanticsNodes(mergingEnabled = true)).orEmpty()

    private fun <T : Any> waitFor(find: () -> T?): T {
        repeat(200) {
            ShadowLooper.idleMainLooper()
            find()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("Not shown")
    }
}
