package app.locationdetail.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.conditions2.ConditionSetChecker
import context.GlobalContextHolder
import app.params.ParamsHolder
import app.resolve.ResolverUtils
import scope.ScopeResolver
import app.ui.dpToPx
import kotlinx.coroutines.flow.collect
import com.allevan.lorroren.navigation.feature.info.FeatureInfo
import com.allevan.lorroren.widgets.WidgetCollectionConfiguration
import com.allevan.lorroren.widgets.ui.widgetcollection.integration.toWidgetItems
import com.allevan.lorroren.widgets.ui.widgetcollection.integration.bind
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

internal suspend fun LocationDetailFragment.LocationDetailWidgetsSetupCoroutine(instance: WidgetCollectionConfiguration.Instance) {
    // The block restarts each time the fragment reaches STARTED and is cancelled below it, so
    // every step here may run many times.
    lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
        val conditionSetChecker = ResolverUtils.unwrap(
            (GlobalContextHolder.get() as ScopeResolver).resolveProvider(ConditionSetChecker::class, Unit, ParamsHolder(*arrayOf<Any?>()))
        ) as ConditionSetChecker
        // Inject the bottom sheet container info unless entries are already injected
        featureInfo?.run {
            // compareAndSet against JsonNull writes only when nothing is stored yet. A restart never
            // overwrites an existing value.
            conditionSetChecker.getScope().compareAndSet(
                expect = JsonNull,
                update = eventPassDecoder.encodeToJsonElement(
                    MapSerializer(String.serializer(), FeatureInfo.serializer().nullable),
                    mapOf("bottomSheetContainer" to this)
                )
            )
        }

        // Widget items are built once and cached in the view model
        val viewModel = viewModel
        var widgetItems = viewModel.widgetItems
        // Caching in the view model keeps the same items across lifecycle restarts.
        if (widgetItems == null) {
            widgetItems = instance.widgets.toWidgetItems(viewModel.widgetItemFactory)
            viewModel.widgetItems = widgetItems
        }
        // The widgets are spaced 16 dp (in pixels, for example 48 px at density 3) above.
        binding.widgetCollection.bind(
            widgetItems = widgetItems,
            owner = this@LocationDetailWidgetsSetupCoroutine,
            cellKey = layoutData.analytics.screenName,
            conditionSetChecker = conditionSetChecker,
            topImageVisibility = dpToPx(16),
            bottomImageVisibility = 0,
            widgets = emptyList(),
        )
            .collect()
    }
}
