/*
 * Test order matters here: the layout's view model keeps its state in a `stateSource`, and a tap
 * in that state stores the interest where the `ConditionSetChecker` reads it. The conditions
 * therefore change through the picker without touching the checker. The interests must be selected
 * through `send` before the checks that expect them. After `recreate`, the restored fragment must
 * rebuild the same interest list on its own.
 */
package layouts

import androidx.fragment.app.FragmentActivity
import app.conditions2.ConditionSetChecker
import app.feature.initializer.FeatureResolver
import com.allevan.core.conditions.ConditionInfo
import com.allevan.core.conditions.ConditionSet
import com.allevan.lorroren.interests.InterestsFeature
import com.allevan.lorroren.interests.IsAnInterestCondition
import com.allevan.lorroren.interests.NoInterestCondition
import com.allevan.lorroren.interests.viewmodel.InterestsAction
import com.allevan.lorroren.navigation.feature.info.FeatureInfo
import context.GlobalContextHolder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * "LorroRen.InterestsPicker" from its feature key offers the bundled interests; a tap stores the
 * interest, which "LorroRen.IsAnInterest" and "LorroRen.NoInterest" then read; a second tap drops it.
 * Recreated by Android (no data of its own), the picker finds its layout data again and shows the interests.
 */
@RunWith(RobolectricTestRunner::class)
class InterestsPickerTest {

    @Test
    fun thePickerStoresInterestsThatTheConditionsRead() {
        // "title" is a localization key, while the button title is checked separately as the text
        // "Confirm".
        val params = Json.parseToJsonElement("""{"title": "interests.title", "analytics": {"screenName": "interests"}}""")
        // `createLayout` builds the picker from the feature key and its params; the cast fails the
        // test if that key resolves to another layout type.
        val picker = GlobalContextHolder.resolve<FeatureResolver>().createLayout(FeatureInfo(InterestsFeature.featureKey, params)) as InterestsLayout
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = controller.get()
        // `commitNow` attaches the fragment at once, so its view model exists before the looper is
        // idled.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, picker).commitNow()
        // Lets the view model's queued loading run, so the state read next already holds the
        // bundled interests.
        ShadowLooper.idleMainLooper()
        val state = picker.viewModel.stateSource.state.value
        // The list keeps the bundled order rather than sorting by title.
        assertEquals(listOf("Comics", "Cosplay", "Gaming", "Anime"), state.interests.map { it.title })
        assertEquals("Confirm", state.buttonTitle)

        // The shared checker reads the stored interests, not the picker's state.
        val checker = GlobalContextHolder.resolve<ConditionSetChecker>()
        // A set with one `IsAnInterestCondition` that names "gaming" through the "interestId"
        // param.
        val gaming = ConditionSet("gaming", mapOf("gaming" to ConditionInfo(IsAnInterestCondition.key, JsonObject(mapOf("interestId" to JsonPrimitive("gaming"))), false)))
        // `NoInterestCondition` takes no params, so null is passed.
        val none = ConditionSet("none", mapOf("none" to ConditionInfo(NoInterestCondition.noInterestKey, null, false)))
        assertFalse(checker.isMet(gaming))
        // Nothing is stored yet, so the no-interest set holds and the gaming set does not.
        assertTrue(checker.isMet(none))

        // The toggle sends whether the interest was selected before the tap.
        picker.viewModel.stateSource.send(InterestsAction.InterestTapped("gaming", false))
        // The state changes right after `send`, with no looper idle between them.
        assertTrue(picker.viewModel.stateSource.state.value.interests.single { it.id == "gaming" }.selected)
        assertTrue(checker.isMet(gaming))
        assertFalse(checker.isMet(none))

        // Passing true (selected before the tap) removes the interest, and both conditions return
        // to their first answers.
        picker.viewModel.stateSource.send(InterestsAction.InterestTapped("gaming", true))
        assertFalse(checker.isMet(gaming))
        assertTrue(checker.isMet(none))

        // `recreate` destroys the activity and builds a new one, and the fragment manager restores
        // the picker.
        controller.recreate()
        ShadowLooper.idleMainLooper()
        // The single restored fragment is a new instance, so the interests it shows come from its
        // own lookup.
        val recreated = controller.get().supportFragmentManager.fragments.single() as InterestsLayout
        assertEquals(listOf("Comics", "Cosplay", "Gaming", "Anime"), recreated.viewModel.stateSource.state.value.interests.map { it.title })
    }
}
