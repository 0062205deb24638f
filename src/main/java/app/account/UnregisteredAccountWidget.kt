/*
 * A RouteView for the unregistered account widget, inflated from its layout into itself.
 * bindWidget localizes the description and the button title, and sets the button to run an
 * UnregisteredAccountClickHandler. The view drives its own LifecycleRegistry: RESUMED while
 * attached to a window, and back to CREATED once detached.
 */
package app.account

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.findFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.viewbinding.ViewBinding
import app.concurrent.ConcurrentTask
import app.conditions2.ConditionSetChecker
import app.resolve.resolve
import com.allevan.floridasupercon.R
import com.allevan.lorroren.widgets.initializer.UnregisteredAccountWidgetParameters
import context.GlobalContextHolder
import localization.LocalizationService
import localization.localize
import provider.ProviderData
import routing.RouteView

/**
 * The unregistered account widget: a description and a button whose tap opens its route link
 * (through [UnregisteredAccountClickHandler]).
 */
class UnregisteredAccountWidget(context: Context) : RouteView<UnregisteredAccountWidgetParameters>(context) {

    override val widgetCategory: String = "unregistered_account_widget"
    /**
     * attachToRoot is true, so inflate returns this view, and Binding finds the layout's children
     * under it.
     */
    override val binding: Binding = Binding(LayoutInflater.from(context).inflate(R.layout.unregistered_account_widget, this, true))
    override val verticalMargin: Int = 0
    /**
     * The state of this registry follows window attachment through the two overrides below.
     */
    override val lifecycle: LifecycleRegistry = LifecycleRegistry(this)

    override fun bindWidget(
        params: UnregisteredAccountWidgetParameters,
        pageName: String,
        providerData: ProviderData?,
        tasks: List<ConcurrentTask>,
        conditionSet: ConditionSetChecker,
    ) {
        // The localization service is resolved again on each bind.
        val localization = GlobalContextHolder.get().resolve<LocalizationService>()
        binding.description.text = localization.localize(params.description)
        binding.button.text = localization.localize(params.button.title)
        // Its button opens the route from the fragment that shows the widget (Home, a list's cell...).
        binding.button.setOnClickListener { UnregisteredAccountClickHandler(this, params, pageName, it.findFragment())(it) }
    }

    /**
     * The analytics item name of the button's tap action serves as the widget name.
     */
    override fun UnregisteredAccountWidgetParameters.getWidgetName(): String = button.onTap.analytics.itemName

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // super runs first, so the view is already attached when the lifecycle reaches RESUMED.
        lifecycle.currentState = Lifecycle.State.RESUMED
    }

    override fun onDetachedFromWindow() {
        // The state drops before super runs, while the view is still attached. It goes to CREATED
        // rather than DESTROYED, so attaching again can move it back to RESUMED.
        lifecycle.currentState = Lifecycle.State.CREATED
        super.onDetachedFromWindow()
    }

    /**
     * The views of unregistered_account_widget.
     */
    class Binding(private val root: View) : ViewBinding {
        /**
         * Each cast throws if the layout lacks the id or the view there is not a TextView.
         */
        val description = root.findViewById<View>(R.id.unregisteredAccountDescription) as TextView
        val button = root.findViewById<View>(R.id.unregisteredAccountButton) as TextView
        override fun getRoot(): View = root
    }
}
