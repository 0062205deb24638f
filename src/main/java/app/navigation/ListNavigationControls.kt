/*
 * Styles a list screen's toolbar when bindButtons is called: it sets the background, the title
 * text, style and colour, and the tint of the trailing button from the top-bar colour scope and
 * text-style set. It shows a back button only when NavigationUtils reports one for the fragment.
 */
package app.navigation

import androidx.fragment.app.Fragment
import app.di6.ColorResolver
import app.ui.applyTextStyle
import com.allevan.lorroren.color.ColorScope
import com.allevan.floridasupercon.R
import com.allevan.lorroren.color.TopBarColorScope
import com.allevan.lorroren.textstyle.subsystem.TextStyle
import com.allevan.lorroren.textstyle.subsystem.TextStyleSet
import com.allevan.lorroren.ui.views.navigationcontrols.KibaToolbar
import context.GlobalContextHolder

/**
 * The top bar of a list screen in the top bar's colours: its title, its search icon and, when the
 * screen was opened with one, the back button.
 */
class ListNavigationControls(
    private val fragment: Fragment,
    private val toolbar: KibaToolbar,
    private val colorScope: TopBarColorScope,
    private val textStyleSet: TextStyleSet,
    private val title: String,
) : NavigationControls {
    override fun bindButtons() {
        // The colour is looked up at the scope's "background" path, with the default colours'
        // top-bar background passed as the fallback.
        toolbar.setBackgroundColor(ColorResolver.resolveColor(GlobalContextHolder.get(), colorScope.path("background"), ColorScope.defaultColors().topBar.background))
        toolbar.trailingButton.setColorFilter(colorScope.itemColor())
        toolbar.titleView.text = title
        // Uses the set's "topBar" style, with TextStyle.Preset.titleS passed as its preset.
        toolbar.titleView.applyTextStyle(textStyleSet.style("topBar", TextStyle.Preset.titleS))
        // This runs after applyTextStyle, so the scope's item colour wins if the style also sets a
        // text colour.
        toolbar.titleView.setTextColor(colorScope.itemColor())
        // Without a back button, the back button's image, tint, visibility and listener are left
        // as the layout had them.
        if (NavigationUtils.hasBackButton(fragment)) {
            toolbar.backButton.setImageResource(R.drawable.ic_back)
            toolbar.backButton.setColorFilter(colorScope.itemColor())
            toolbar.backButton.visibility = android.view.View.VISIBLE
            // A click goes to NavigationControls.BackClickListener, built with the fragment's
            // hosting activity.
            toolbar.backButton.setOnClickListener(NavigationControls.BackClickListener(fragment.activity))
        }
    }
}
