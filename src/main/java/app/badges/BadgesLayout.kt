/*
 * A fragment that shows the badges of its layout data's URL as a scrolling column of text rows.
 * The view model's flow drives it: each list it emits replaces all the rows and is kept in shown.
 * Loading starts once the view exists and stops with it, and a failure is logged instead of
 * thrown.
 */
package app.badges

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.logging.errorWithDefaults
import app.locator.serviceLocator
import app.ui.ViewModelFactory
import com.allevan.pelvalia.badges.initializer.BadgesLayoutData
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/**
 * The badges screen: the attendee's badges of [BadgesLayoutData.url], earned ones marked, the
 * cached list shown first and replaced by the server's.
 */
internal class BadgesLayout(data: BadgesLayoutData?) : Fragment() {

    // Kept in the arguments, so the screen that Android recreates (empty constructor) still shows the badges.
    val layoutData: BadgesLayoutData? get() = arguments?.getString("layoutData")?.let { Json.decodeFromString(BadgesLayoutData.serializer(), it) }

    /**
     * The data goes in as its encoded string under "layoutData", which the layoutData getter
     * decodes again on every read; with null data the arguments are left as they are.
     */
    init { data?.let { arguments = bundleOf("layoutData" to it.encodeToString()) } }

    @Deprecated("Use the constructor that takes the layout data")
    constructor() : this(null)

    val viewModel: BadgesViewModel by viewModels { ViewModelFactory() }

    lateinit var list: LinearLayout

    /** The badges shown, in order. */
    var shown: List<BadgeViewData> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        list = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        return ScrollView(requireContext()).apply { addView(list) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With no layout data or no URL nothing is loaded, and the column stays empty.
        val url = layoutData?.url ?: return
        // The view lifecycle scope ends collection when the view is destroyed, so the list is
        // never touched after that.
        viewLifecycleOwner.lifecycleScope.launch {
            // A failure of getBadges or of any emission ends collection and is logged, and the
            // rows already shown stay.
            runCatching {
                viewModel.getBadges(url).collect { badges -> show(badges) }
            }.onFailure { errorWithDefaults(serviceLocator().logger, "Badges could not be loaded", it) }
        }
    }

    private fun show(badges: List<BadgeViewData>) {
        shown = badges
        // Old rows are cleared first, so a second emission replaces the first instead of adding to
        // it.
        list.removeAllViews()
        badges.forEach { badge ->
            list.addView(TextView(requireContext()).apply {
                text = (if (badge.isEarned) "★ " else "☆ ") + badge.name + "\n" + badge.description
                setCompoundDrawablesWithIntrinsicBounds(badge.image, null, null, null)
                // An earned badge gets a filled star at full opacity; a locked one gets a hollow
                // star at half opacity, with its picture still shown.
                alpha = if (badge.isEarned) 1f else 0.5f
            })
        }
    }
}
