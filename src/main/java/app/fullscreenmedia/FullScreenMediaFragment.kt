package app.fullscreenmedia

import app.resolve.ResolverUtils
import app.params.ParamsHolder
import scope.ScopeResolver
import context.GlobalContextHolder
import android.os.Bundle
import android.view.View
import androidx.lifecycle.s_2
import com.allevan.lorroren.color.ColorSchemes
import com.allevan.lorroren.color.RootColorScheme
import com.allevan.lorroren.color.TopBarColorScope
import com.allevan.lorroren.databinding.FullScreenMediaFragmentBinding
import com.allevan.lorroren.fullscreenmedia.FullScreenMediaLayoutData
import com.allevan.lorroren.navigation.layout.RedirectionHash
import app.navigation2.ScreenDestination
import app.fragment.DataFragment
import layout.LayoutData
import logging.error
import app.navigation.NavigationControls
import app.navigation.NavigationControlsImpl
import redirection.RedirectionHashProvider
import screens.Screen
import analytics.track
import ui.loadImageWithDefaults
import ui.viewBinding

internal class FullScreenMediaFragment(
    data: FullScreenMediaLayoutData?
) : DataFragment<FullScreenMediaLayoutData>(data), RedirectionHashProvider {

    /**
     * Android needs a no-argument constructor to re-create the fragment; data starts null here.
     */
    @ev.d_2
    constructor() : this(null)

    private val binding by viewBinding(this, FullScreenMediaFragmentBinding::inflate)

    /**
     * Built anew on every read, wrapping the current binding's back and close buttons.
     */
    override val loadingHelper: NavigationControls
        get() = NavigationControlsImpl(
            this,
            binding.navigateBackButton,
            binding.navigateCloseButton,
            TopBarColorScope(ColorSchemes.fullScreenMedia).floatingButton,
        )

    override val rootViewBinding: FullScreenMediaFragmentBinding
        get() = binding

    override val rootColorScheme: RootColorScheme
        get() = ColorSchemes.fullScreenMedia

    override fun parseData(encodedData: String): FullScreenMediaLayoutData {
        // Resolved again on every parse; no instance is kept on the fragment.
        val json = ResolverUtils.unwrap(
            (GlobalContextHolder.get() as ScopeResolver).resolveProvider(jz.b_2::class, Unit, ParamsHolder(*arrayOf<Any?>()))
        ) as jz.b_2

        return try {
            json.c(FullScreenMediaLayoutData.serializer(), encodedData)
        } catch (e: ez.m_2) {
            (GlobalContextHolder.get() as ScopeResolver).logger
                .error("String decoding of ${LayoutData.Companion.javaClass} went wrong: ${e.message}")
            // Rethrown after logging so callers still see the decoding failure.
            throw e
        }
    }

    /**
     * Throws NullPointerException whenever data is null.
     */
    override fun getRedirectionHash(): RedirectionHash = data!!.redirectionHash

    // Reports the screen view each time the fragment is shown
    override fun f0() {
        super.f0()
        // Tracked after super.f0(); this also requires data to be non-null.
        GlobalContextHolder.get().track(
            ScreenDestination(Screen(data!!.analytics.name, "full_screen_media"), fv.z_2.a)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.root.setBackgroundColor(ColorSchemes.fullScreenMedia.backgroundColor)

        binding.imageFullScreen.loadImageWithDefaults(data!!.mediaName, s_2.a(N()))
    }
}
