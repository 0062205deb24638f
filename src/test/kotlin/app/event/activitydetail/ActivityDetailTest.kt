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
 * From the start: the "activity" route link opens "Event.ActivityDetail" for the bundled activity
 * of its query with one row a schedule item; its button adds it to My Activities, a row's toggle
 * adds that item to My Schedule.
 */
@RunWith(RobolectricTestRunner::class)
class ActivityDetailTest {
    @Test
    fun theActivityOpensWithItsItemsAndTogglesItsFavourites() {
        val activity = startApp("activity?activityId=2")

        val rows = waitFor { activity.findViewById<LinearLayout>(R.id.detailItems)?.takeIf { it.childCount == 2 } }
        assertEquals("Voice Acting Panel", activity.findViewById<TextView>(R.id.detailTitle)!!.text.toString())
        assertEquals("Behind the microphone", activity.findViewById<TextView>(R.id.detailSubtitle)!!.text.toString())

        val myActivities = GlobalContextHolder.resolve<FavoritesManager<Long>>("MyActivities")
        val favourite = activity.findViewById<Button>(R.id.detailFavoriteToggle)!!
        assertEquals("Add to My Activities", favourite.text.toString())
        favourite.performClick()
        assertTrue(myActivities.isFavorite(2L))
        waitFor { activity.findViewById<Button>(R.id.detailFavoriteToggle)!!.takeIf { it.text.toString() == "Remove from My Activities" } }

        // The first row is the earliest item, the panel (2); its toggle puts it in My Schedule.
        val firstRow = waitFor { activity.findViewById<LinearLayout>(R.id.detailItems)?.getChildAt(0) }
        firstRow.findViewById<Button>(R.id.detailMyScheduleToggle)!!.performClick()
        assertTrue(GlobalContextHolder.resolve<FavoritesManager<Long>>("MySchedule").isFavorite(2L))
        assertEquals(2, rows.childCount)
    }
}
