/*
 * Provides an abstract base fragment that takes its view from a subclass binding, sets the view's
 * layout direction from the current locale, and colors the screen, navigation bar and status bar
 * from an optional color scheme. After the view is created, color setup runs in the view lifecycle
 * scope, loading buttons are bound, and a window-insets listener is installed on the hosting
 * activity's content view. The companion's insetsOwner is shared by all instances and records
 * which fragment last installed that listener. onDestroyView removes the listener only while this
 * fragment is still that owner.
 */
package app.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import app.activity.MainActivityBase
import app.color.toArgb
import app.di6.ColorResolver.resolveColor
import context.GlobalContextHolder
import app.extensions.isDarkMode
import app.logging.info
import app.navigation.NavigationControls
import app.ui.applyNavigationBarColor
import app.ui.shouldColorNavigationBar
import color.repository.ColorProvider
import com.allevan.lorroren.color.ColorScope
import com.allevan.lorroren.color.DefaultColors
import com.allevan.lorroren.color.RootColorScope
import com.allevan.lorroren.color.TopBarColorScope
import androidx.fragment.app.Fragment
import app.resolve.resolve
import kotlinx.coroutines.launch
import androidx.viewbinding.ViewBinding

abstract class BaseFragment : Fragment(0) {

    /**
     * When the superclass inflates nothing, this binding's root becomes the fragment view; if both
     * are null, the fragment has no view.
     */
    open fun getViewBinding(): ViewBinding? = null
    open fun getLoadingHelper(): NavigationControls? = null

    /**
     * Defaults to the screen background from the default colors, converted to ARGB once per
     * instance and then reused.
     */
    open fun getBackgroundColor(): Int =
        defaultColorLazy.value
    private val defaultColorLazy = lazy {
        ColorScope.defaultColors().screen.background.toArgb()
    }

    /**
     * Scheme used to resolve the top bar background and status bar styles; null falls back to the
     * defaults in both places.
     */
    abstract fun getColorScheme(): RootColorScope?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GlobalContextHolder.get().logger.info("Fragment created: ${describe()}")
    }

    /**
     * Final so every subclass view gets its layout direction from the locale, for example
     * right-to-left for a right-to-left locale.
     */
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return (super.onCreateView(inflater, container, savedInstanceState)
            ?: getViewBinding()?.root)
        ?.apply {
            layoutDirection =
                TextUtils.getLayoutDirectionFromLocale(GlobalContextHolder.get().currentLocale())
        }
    }


    /**
     * Content view this fragment attached its insets listener to, kept so the listener can be
     * removed later.
     */
    private var insetsView: View? = null

    /**
     * The content view is shared, so a fragment that has since replaced the listener keeps it;
     * only the current owner clears it.
     */
    override fun onDestroyView() {
        insetsView?.let {
            if (insetsOwner === this) {
                ViewCompat.setOnApplyWindowInsetsListener(it, null)
                insetsOwner = null
            }
        }
        insetsView = null
        super.onDestroyView()
    }

    private companion object {
        // Fragment whose listener is currently installed on the activity content view.
        var insetsOwner: BaseFragment? = null
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Launched on the view lifecycle, so the color setup is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            setScreenColors(this@BaseFragment, view)
        }
        getLoadingHelper()?.bindButtons()

        // Only MainActivityBase hosts get insets handling; other hosts stop here, after the colors
        // and buttons are set up.
        val mainActivity = activity as? MainActivityBase ?: return
        with(mainActivity) {
            val contentView = findViewById<View>(getLayoutResId()) as View
            insetsView = contentView
            // Ownership is recorded as the listener is installed, so an earlier fragment's
            // onDestroyView will no longer remove it.
            insetsOwner = this@BaseFragment
            // On each insets pass, the top bar color comes from the scheme's top bar background,
            // or the screen background if there is no scheme. Returning CONSUMED stops the insets
            // from reaching child views.
            ViewCompat.setOnApplyWindowInsetsListener(contentView) { _, wi ->
                val barsInsets = wi.getInsets(527)

                configureContent(
                    barsInsets,
                    (getColorScheme()?.let {
                        resolveColor(
                            GlobalContextHolder.get(),
                            TopBarColorScope(it).path("background"),
                            ColorScope.defaultColors().topBar.background
                        )
                    } ?: getBackgroundColor()),
                    getBackgroundColor(),
                    this@BaseFragment.shouldColorNavigationBar
                )
                contentView.setBackgroundColor(getBackgroundColor())
                WindowInsetsCompat.CONSUMED
            }
        }
    }

    private suspend fun setScreenColors(fragment: BaseFragment, contentView: View){
        contentView.setBackgroundColor(ColorScope.defaultColors().screen.background.toArgb())
        // Returning true consumes every touch on the content view, so touches never pass to views
        // behind it.
        contentView.setOnTouchListener { _, _ -> true }

        if (shouldColorNavigationBar) {
            // Inside a bottom sheet the navigation bar belongs to the sheet's dialog window.
            val dialog = (parentFragment as? BottomSheetDialogFragment)?.dialog
            if (dialog != null) {
                dialog.window.applyNavigationBarColor(fragment.getBackgroundColor())
            } else {
                activity?.window.applyNavigationBarColor(fragment.getBackgroundColor())
            }
        }
        // Status bar styles from the color scheme, falling back to the defaults.
        val statusScheme = getColorScheme()?.let{ GlobalContextHolder.get().resolve<ColorProvider>().getStatusBar(it.path("statusBar")) }
        val defaultStatusBar: DefaultColors.StatusBar = ColorScope.defaultColors().statusBar
        // Each style is merged separately, so a scheme can override one mode and keep the default
        // for the other.
        val statusBarColors = DefaultColors.StatusBar(
            lightBackground = statusScheme?.light ?: defaultStatusBar.lightBackground,
            darkBackground = statusScheme?.dark ?: defaultStatusBar.darkBackground
        )

        activity?.window?.apply{
            // A LIGHT style turns on the light status bar appearance; any other style turns it
            // off.
            val style = if (isDarkMode()) statusBarColors.darkBackground else statusBarColors.lightBackground
            WindowCompat.getInsetsController(this, decorView).isAppearanceLightStatusBars =
                (style == DefaultColors.StatusBar.Style.LIGHT)
        }
    }
}
