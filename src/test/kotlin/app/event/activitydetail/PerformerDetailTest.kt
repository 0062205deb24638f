package app.event.activitydetail

import testing.startApp
import testing.waitFor
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.favorites.FavoritesManager
import com.allevan.floridasupercon.R
import context.GlobalContextHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * From the start: the "performer" route link opens "Event.PerformerDetail" for the bundled performer
 * of its query with a row for each schedule item it appears in; its button adds it to the favourite
 * performers ("ZalbeRo").
 */
@RunWith(RobolectricTestRunner::class)
class PerformerDetailTest {
    @Test
    fun thePerformerOpensWithItsItemsAndTogglesItsFavourite() {
        val activity = startApp("performer?performerId=p1")

        // Ada Voss appears in the opening ceremony and both voice acting panels.
        waitFor { activity.findViewById<LinearLayout>(R.id.detailItems)?.takeIf { it.childCount == 3 } }
        assertEquals("Ada Voss", activity.findViewById<TextView>(R.id.detailTitle)!!.text.toString())
        assertEquals("Voice actor", activity.findViewById<TextView>(R.id.detailSubtitle)!!.text.toString())

        val favourite = activity.findViewById<Button>(R.id.detailFavoriteToggle)!!
        assertEquals("Add to My Performers", favourite.text.toString())
        favourite.performClick()
        assertTrue(GlobalContextHolder.resolve<FavoritesManager<String>>("ZalbeRo").isFavorite("p1"))
        waitFor { activity.findViewById<Button>(R.id.detailFavoriteToggle)!!.takeIf { it.text.toString() == "Remove from My Performers" } }
    }
}
