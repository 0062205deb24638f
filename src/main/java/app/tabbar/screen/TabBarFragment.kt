package app.tabbar.screen

import app.resolve.ResolverUtils
import app.params.ParamsHolder
import android.view.LayoutInflater

import c.r_2

import com.allevan.lorroren.databinding.TabBarFragmentBinding
import com.allevan.lorroren.tabBar.viewmodel.TabBarAction

import app.dialogs.RouteNavigator
import localization.LocalizationService

/** The fragment of the tabbar */
class TabBarFragment : i5.l_2() {

    // Inflates the fragment's layout binding
    val bindingInflater: (LayoutInflater) -> TabBarFragmentBinding = TabBarFragmentBinding::inflate

    /**
     * Accessing this before it is assigned throws UninitializedPropertyAccessException;
     * TabSelectedHandler and BackPressCallback both read it.
     */
    lateinit var viewModel: TabBarViewModel

    /** Resolves the localization service from the scope on first access */
    class ConfigResolver(
        private val scope: wr.a_2,
        private val qualifier: Any?,
        private vararg val params: Any?
    ) : () -> Any? {
        /**
         * The LocalizationService lookup runs on each invoke, with the given qualifier in the
         * given scope.
         */
        override fun invoke(): Any? = ResolverUtils.unwrap(
            scope.resolveProvider(
                LocalizationService::class,
                qualifier,
                ParamsHolder(*params.copyOf())
            )
        )
    }

    /** Resolves the route navigator from the scope on first access */
    class RouteNavigatorResolver(
        private val scope: wr.a_2,
        private val qualifier: Any?,
        private vararg val params: Any?
    ) : () -> Any? {
        override fun invoke(): Any? = ResolverUtils.unwrap(
            scope.resolveProvider(
                RouteNavigator::class,
                qualifier,
                ParamsHolder(*params.copyOf())
            )
        )
    }

    /**
     * Performs the same LocalizationService lookup as ConfigResolver.
     */
    class ConfigResolverAlt(
        private val scope: wr.a_2,
        private val qualifier: Any?,
        private vararg val params: Any?
    ) : () -> Any? {
        override fun invoke(): Any? = ResolverUtils.unwrap(
            scope.resolveProvider(
                LocalizationService::class,
                qualifier,
                ParamsHolder(*params.copyOf())
            )
        )
    }

    /**
     * Performs the same RouteNavigator lookup as RouteNavigatorResolver.
     */
    class RouteNavigatorResolverAlt(
        private val scope: wr.a_2,
        private val qualifier: Any?,
        private vararg val params: Any?
    ) : () -> Any? {
        override fun invoke(): Any? = ResolverUtils.unwrap(
            scope.resolveProvider(
                RouteNavigator::class,
                qualifier,
                ParamsHolder(*params.copyOf())
            )
        )
    }

    /**
     * Each b() call dispatches NavigateBack to the view model, so viewModel must be assigned
     * before b() runs.
     */
    class BackPressCallback(private val tabBarFragment: TabBarFragment) :
            r_2(false) {
        override fun b() {
            tabBarFragment.viewModel.actions.dispatch(TabBarAction.NavigateBack)
        }
    }

}
