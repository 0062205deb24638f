/*
 * Styles and wires a screen's back and close buttons. Each button gets a content description, an
 * icon, a background tint and an icon colour from the floating top-bar colour scope, plus a
 * debounced click listener. Colours fall back to the default top-bar colours. Both buttons are
 * always bound, but each is made visible only when the fragment's navigation flags ask for it.
 */
package app.navigation

import android.content.res.ColorStateList
import android.view.View
import app.di6.ColorResolver
import com.allevan.floridasupercon.R
import com.allevan.lorroren.color.ColorScope
import com.allevan.lorroren.color.TopBarColorScope
import com.allevan.lorroren.ui.views.navigationcontrols.NavigateBackButton
import com.allevan.lorroren.ui.views.navigationcontrols.NavigateCloseButton
import app.lorroren.storage.setDebouncedClickListener
import app.fragment.BaseFragment
import context.GlobalContextHolder

internal class NavigationControlsImpl(
    private val screen: BaseFragment,
    private val backButton: NavigateBackButton,
    private val closeButton: NavigateCloseButton,
    private val topBarColor: TopBarColorScope.FloatingButtonColorScope
) : NavigationControls {

    /**
     * The flags are read once, at construction. Arguments changed later by addButtonFlags do not
     * affect this instance.
     */
    private val hasBackButton = NavigationUtils.hasBackButton(screen)
    private val hasCloseButton = NavigationUtils.hasCloseButton(screen)

    override fun bindButtons() {
        val backClickListener = NavigationControls.BackClickListener(screen.activity)
        val buttonColor: ColorScope = topBarColor
        backButton.binding.button.apply {
            contentDescription = this.resources.getString(R.string.back)
            setImageResource(R.drawable.ic_back)
            backgroundTintList = ColorStateList.valueOf(
                ColorResolver.resolveColor(GlobalContextHolder.get(), buttonColor.path("background"), ColorScope.defaultColors().topBar.background))
            setColorFilter(
                ColorResolver.resolveColor(GlobalContextHolder.get(), buttonColor.path("item"), ColorScope.defaultColors().topBar.item))
            // The 1000 is passed as the debounce interval. Taps go to the back listener, which
            // holds the screen's activity as it was when bindButtons ran.
            setDebouncedClickListener(1000) { backClickListener.onClick(this) }
        }

        val closeClickListener = NavigationControls.CloseClickListener(screen)
        val buttonColor2: ColorScope = topBarColor
        closeButton.binding.button.apply {
            contentDescription = this.resources.getString(R.string.close)
            setImageResource(R.drawable.ic_close)
            backgroundTintList = ColorStateList.valueOf(
                ColorResolver.resolveColor(GlobalContextHolder.get(), buttonColor2.path("background"), ColorScope.defaultColors().topBar.background))
            setColorFilter(
                ColorResolver.resolveColor(GlobalContextHolder.get(), buttonColor2.path("item"), ColorScope.defaultColors().topBar.item))
            // Close taps reach NavigationUtils.navigateBack. That method pops the grandparent
            // fragment's child back stack when one exists, and uses the activity's back dispatcher
            // only otherwise.
            setDebouncedClickListener(1000) { closeClickListener.onClick(this) }
        }

        // Visibility is only ever raised to VISIBLE here. A button whose flag is unset keeps
        // whatever visibility it already had.
        if (hasBackButton) backButton.setVisibility(View.VISIBLE)
        if (hasCloseButton) closeButton.setVisibility(View.VISIBLE)
    }
}
