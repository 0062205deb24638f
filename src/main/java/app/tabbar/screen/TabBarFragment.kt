package app.tabbar.screen

import app.resolve.ResolverUtils
import app.params.ParamsHolder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.ui.ViewModelFactory
import androidx.lifecycle.lifecycleScope
import app.resolve.Resolver
import app.tabbar.TabBarViewModel
import com.allevan.lorroren.tabBar.TabBarData
import com.allevan.lorroren.tabBar.TabBarLayoutData
import com.allevan.lorroren.tabBar.viewmodel.TabBarState
import context.GlobalContextHolder
import androidx.compose.runtime.collectAsState
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

import com.allevan.lorroren.databinding.TabBarFragmentBinding
import com.allevan.lorroren.tabBar.viewmodel.TabBarAction

import app.dialogs.RouteNavigator
import com.allevan.lorroren.rootview.RootViewStore
import localization.LocalizationService

/** The fragment of the tabbar */
class TabBarFragment() : Fragment() {

    // Inflates the fragment's layout binding
    val bindingInflater: (LayoutInflater) -> TabBarFragmentBinding = TabBarFragmentBinding::inflate

    /**
     * Accessing this before it is assigned throws UninitializedPropertyAccessException;
     * TabSelectedHandler and BackPressCallback both read it.
     */
    lateinit var viewModel: TabBarViewModel

    /** Keeps the layout data in the arguments, so a recreated fragment finds its tabs again. */
    constructor(layoutData: TabBarLayoutData) : this() {
        arguments = Bundle().apply { putString(LAYOUT_DATA_KEY, layoutData.encodeToString()) }
    }

    val layoutData: TabBarLayoutData by lazy {
        GlobalContextHolder.resolve<Json>()
            .decodeFromString(TabBarLayoutData.serializer(), requireArguments().getString(LAYOUT_DATA_KEY)!!)
    }

    lateinit var binding: TabBarFragmentBinding

    /** Enabled while there is an earlier tab to go back to and the current tab has no stack. */
    val onBackPressedCallback = BackPressCallback(this)

    /** The last state the collector received. */
    var tabBarState: TabBarState? = null

    /** The tab whose feature is in the container, -1 before the first one. */
    var selectedTabIndex: Int = -1

    /** The state's refreshToken when the tab was embedded; a tap on the current tab bumps it. */
    var autoClickUid: Int = 0

    /** One entry per item, resolved once; null for a tab whose feature can't be resolved. */
    private var tabFeatures: List<Fragment?>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = bindingInflater(inflater)
        // Recreated by Android, the tab that the restored container holds is still the one embedded.
        savedInstanceState?.getIntArray(EMBEDDED_TAB_KEY)?.let { selectedTabIndex = it[0]; autoClickUid = it[1] }
        // The fragment's ViewModelProvider keeps one for the fragment's life and across its recreation, so the view made anew (back from a pushed screen, a configuration change) keeps the selected tab.
        viewModel = ViewModelProvider(this, ViewModelFactory(TabBarState(-1, emptyList())))[TabBarViewModel::class.java]
        binding.tabBar.setContent {
            viewModel.contentWrapper.Content {
                val state = viewModel.store.state.collectAsState().value
                // The first state has no items yet; the bar is drawn once they are loaded.
                if (state.itemStates.isNotEmpty()) {
                    TabBar(state, TabSelectedHandler(this))
                }
            }
        }
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putIntArray(EMBEDDED_TAB_KEY, intArrayOf(selectedTabIndex, autoClickUid))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        RootViewStore.activeHost?.addCallback(viewLifecycleOwner, onBackPressedCallback)
        viewModel.actions.dispatch(TabBarAction.LoadInitialTabData(layoutData))
        viewLifecycleOwner.lifecycleScope.launch { TabBarStateCollector(this@TabBarFragment).collect() }
    }

    /**
     * Shows the item's feature in the container. A tab whose feature couldn't be resolved leaves
     * the container as it was.
     */
    fun embedMenuItem(item: TabBarData.Item) {
        val features = tabFeatures ?: viewModel.resolveTabFeatures(layoutData).also { tabFeatures = it }
        val index = layoutData.items.indexOf(item)
        selectedTabIndex = index
        autoClickUid = tabBarState?.refreshToken ?: 0
        val feature = features[index] ?: return
        childFragmentManager.beginTransaction()
            .replace(binding.fragmentContainer.id, feature)
            .commitAllowingStateLoss()
    }

    /** Resolves the localization service from the scope on first access */
    class ConfigResolver(
        private val scope: Resolver,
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
        private val scope: Resolver,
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
        private val scope: Resolver,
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
        private val scope: Resolver,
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
            OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            tabBarFragment.viewModel.actions.dispatch(TabBarAction.NavigateBack)
        }
    }

    companion object {
        private const val LAYOUT_DATA_KEY = "FragmentLayoutDataKeyArguments"
        private const val EMBEDDED_TAB_KEY = "EmbeddedTab"
    }
}
