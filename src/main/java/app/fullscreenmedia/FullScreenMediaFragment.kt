/*
 * Shows one media image full screen from FullScreenMediaLayoutData and can decode that data from a
 * JSON string. It wires back and close buttons through NavigationControlsImpl and uses the
 * fullScreenMedia color scheme for the background and floating buttons. A screen view is reported
 * on each resume, and the data's redirection hash is exposed. onViewCreated, onResume and
 * redirectionHash all read data with !!, so each throws NullPointerException while data is null.
 */
package app.fullscreenmedia

import app.resolve.ResolverUtils
import app.params.ParamsHolder
import scope.ScopeResolver
import context.GlobalContextHolder
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.allevan.lorroren.color.ColorSchemes
import com.allevan.lorroren.color.RootColorScope
import com.allevan.lorroren.color.TopBarColorScope
import com.allevan.lorroren.databinding.FullScreenMediaFragmentBinding
import com.allevan.lorroren.fullscreenmedia.FullScreenMediaLayoutData
import com.allevan.lorroren.navigation.layout.RedirectionHash
import app.navigation2.ScreenDestination
import app.fragment.DataFragment
import serialization.SerializableFormat
import app.logging.error
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import app.navigation.NavigationControls
import app.navigation.NavigationControlsImpl
import redirection.RedirectionHashProvider
import screens.Screen
import analytics.track
import app.ui.setImageFrom
import app.ui.viewBinding

internal class FullScreenMediaFragment(
    data: FullScreenMediaLayoutData?
) : DataFragment<FullScreenMediaLayoutData>(data), RedirectionHashProvider {

    /**
     * Passes null data, so every data!! read in this class throws while data remains null.
     */
    @Deprecated("Use the constructor taking the layout data")
    constructor() : this(null)

    private val binding by viewBinding(FullScreenMediaFragmentBinding::inflate)

    /**
     * Builds a new NavigationControlsImpl on each call from the binding's back and close buttons.
     * The buttons are coloured with the floating-button scope of the full-screen top bar.
     */
    override fun getLoadingHelper(): NavigationControls
        = NavigationControlsImpl(
            this,
            binding.navigateBackButton,
            binding.navigateCloseButton,
            TopBarColorScope(ColorSchemes.fullScreenMedia).floatingButton,
        )

    override fun getViewBinding(): FullScreenMediaFragmentBinding
        = binding

    override fun getColorScheme(): RootColorScope
        = ColorSchemes.fullScreenMedia

    /**
     * Resolves the Json instance through the global ScopeResolver with no parameters, then decodes
     * with the layout data serializer.
     */
    override fun parseData(encodedData: String): FullScreenMediaLayoutData {
        val json = ResolverUtils.unwrap(
            (GlobalContextHolder.get() as ScopeResolver).resolveProvider(Json::class, Unit, ParamsHolder(*arrayOf<Any?>()))
        ) as Json

        // Only SerializationException is caught here. It is logged with the class and message,
        // then rethrown unchanged.
        return try {
            json.decodeFromString(FullScreenMediaLayoutData.serializer(), encodedData)
        } catch (e: SerializationException) {
            (GlobalContextHolder.get() as ScopeResolver).logger
                .error("String decoding of ${FullScreenMediaLayoutData::class.java} went wrong: ${e.message}")
            throw e
        }
    }

    /**
     * This is read from data at each access rather than stored.
     */
    override val redirectionHash: RedirectionHash get() = data!!.redirectionHash

    // Reports the screen view each time the fragment is shown
    override fun onResume() {
        super.onResume()
        // Tracked after super.onResume(); this also requires data to be non-null.
        GlobalContextHolder.get().track(ScreenDestination(Screen(data!!.analytics.screenName, "full_screen_media"), emptyMap())
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Uses the same scheme that getColorScheme returns.
        binding.root.setBackgroundColor(ColorSchemes.fullScreenMedia.backgroundColor())

        // Passes the view's lifecycleScope, so any coroutine work that setImageFrom starts is
        // cancelled when the view lifecycle is destroyed.
        binding.imageFullScreen.setImageFrom(data!!.mediaName, viewLifecycleOwner.lifecycleScope)
    }
}
