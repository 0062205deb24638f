package com.allevan.lorroren.widgets

import android.content.Context
import androidx.lifecycle.ViewModel
import app.feature.initializer.FeatureRegistrar
import app.resolve.resolve
import app.widgets3.WidgetRegistryImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import assembly.Assembly
import bindings.AdWidgetAdapter
// (not in the build yet) import bindings.AdWidgetConstructorRef
// (not in the build yet) import bindings.BannerWidgetConstructorRef
// (not in the build yet) import bindings.ButtonWidgetConstructorRef
// (not in the build yet) import bindings.CarouselWidgetConstructorRef
// (not in the build yet) import bindings.ConfigurationStoreFactory
// (not in the build yet) import bindings.ContentInitializerAdapter
// (not in the build yet) import bindings.ContentInitializerRef
// (not in the build yet) import bindings.CountdownWidgetConstructorRef
import bindings.CounterInitializerAdapter
import app.modules3.WidgetCollectionBinding
import app.modules3.WidgetRegistrationBinding
// (not in the build yet) import app.modules3.CounterInitializerRef
import bindings.FavoritesWidgetAdapter
// (not in the build yet) import bindings.FavoritesWidgetConstructorRef
// (not in the build yet) import bindings.FeatureAdapter
import bindings.GridWidgetAdapter
// (not in the build yet) import bindings.GridWidgetConstructorRef
// (not in the build yet) import bindings.ImageWidgetConstructorRef
// (not in the build yet) import bindings.LinkWidgetConstructorRef
// (not in the build yet) import bindings.ListWidgetConstructorRef
// (not in the build yet) import bindings.MapWidgetConstructorRef
// (not in the build yet) import bindings.MetricsTracker
import bindings.NewsWidgetAdapter
// (not in the build yet) import bindings.NewsWidgetConstructorRef
// (not in the build yet) import bindings.RecipeFactory
// (not in the build yet) import bindings.RecipeOverrideFactory
// (not in the build yet) import bindings.SectionInitializerRef
// (not in the build yet) import bindings.TextWidgetConstructorRef
import bindings.VideoWidgetAdapter
// (not in the build yet) import bindings.VideoWidgetConstructorRef
// (not in the build yet) import bindings.WebWidgetConstructorRef
// (not in the build yet) import bindings.WidgetDataInitializerAdapter
// (not in the build yet) import app.modules3.WidgetDataInitializerRef
// (not in the build yet) import bindings.WidgetHolderInitializerAdapter
// (not in the build yet) import app.modules3.WidgetHolderInitializerRef
import bindings.WidgetInitializerAdapter
// (not in the build yet) import app.modules3.WidgetInitializerConstructorRef
// (not in the build yet) import bindings.WidgetViewModelFactory
// (not in the build yet) import bindings.WidgetsFeatureFactory
// (not in the build yet) import com.allevan.lorroren.widgets.initializer.ContentInitializer
import com.allevan.lorroren.widgets.initializer.CounterInitializer
// (not in the build yet) import com.allevan.lorroren.widgets.initializer.SectionInitializer
// (not in the build yet) import com.allevan.lorroren.widgets.initializer.WidgetDataInitializer
// (not in the build yet) import com.allevan.lorroren.widgets.initializer.WidgetHolderInitializer
import com.allevan.lorroren.widgets.initializer.WidgetInitializer
import delegate.MapWidgetAdapter
import injection.CountdownWidgetAdapter
// (not in the build yet) import injection.RecipeOverrideAdapter
// (not in the build yet) import injection.SectionInitializerAdapter
// (not in the build yet) import injection.WidgetViewModelAdapter
// (not in the build yet) import mapping.ListWidgetAdapter
import provision.BannerWidgetAdapter
// (not in the build yet) import provision.RecipeAdapter
import provision.WebWidgetAdapter
import recipe.WidgetRecipe
import recipe.WidgetRecipeOverride
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver
// (not in the build yet) import support.BitmapScaler
// (not in the build yet) import viewmodel.WidgetsNavigation
import widget.WidgetViewModel
// (not in the build yet) import widgetfactory.ButtonWidgetAdapter
import widgetfactory.CarouselWidgetAdapter
import widgetfactory.ImageWidgetAdapter
// (not in the build yet) import widgetfactory.LinkWidgetAdapter
import widgetfactory.TextWidgetAdapter
import app.widgets3.WidgetConfigHolder
import app.widgets3.WidgetRegistry
import widgettype.AdWidget
import widgettype.BannerWidget
// (not in the build yet) import widgettype.ButtonWidget
import widgettype.CarouselWidget
import widgettype.CountdownWidget
import widgettype.FavoritesWidget
import widgettype.GridWidget
import widgettype.ImageWidget
// (not in the build yet) import widgettype.LinkWidget
// (not in the build yet) import widgettype.ListWidget
import widgettype.MapWidget
import widgettype.NewsWidget
import widgettype.TextWidget
import widgettype.LinksCollectionWidget
import widgetfactory.LinksCollectionWidgetAdapter
import widgettype.VideoWidget
import widgettype.WebWidget
import widgettype.registerWidget
import widgettype.AccountSummaryWidget
import accountsummary.AccountSummaryWidgetAdapter
import widgettype.UnregisteredAccountWidgetType
import app.account.UnregisteredAccountWidgetAdapter


/**
 * resolve does nothing, so this module's whole setup happens in register. Everything it
 * provides is a binding or a widget registration made there.
 */
class WidgetsAssembly : Assembly {

    override fun resolve(resolver: Resolver) = Unit

    override fun register(registry: ScopeRegistry) {

        // This is the only SINGLETON binding here; every other binding uses PROVIDER. It is keyed
        // by Unit, so it is found by its class alone, and the store is shared rather than rebuilt
        // on each lookup.
        registry.bind(
            createdType = WidgetCollectionConfigurationStore::class,
            scope = BindingScope.SINGLETON,
            tag = Unit,
            factory = {
                WidgetCollectionConfigurationStore(resolve("ConfigurationLocalStorage"), CoroutineScope(Dispatchers.IO), WidgetCollectionConfiguration.serializer(), "widget_collection_config")
            },
        )
        // The recipe and its override are bound under the string keys "recipe" and
        // "recipeOverride". A lookup must pass exactly the same string, so renaming either key
        // here means changing every place that resolves it.
        registry.bind(
            createdType = WidgetRecipe::class,
            scope = BindingScope.PROVIDER,
            tag = "recipe",
            factory = { WidgetCollectionBinding { WidgetRecipe(it as WidgetCollectionConfigurationStore) }.invoke(this, it) as WidgetRecipe },
        )
        registry.bind(
            createdType = WidgetRecipeOverride::class,
            scope = BindingScope.PROVIDER,
            tag = "recipeOverride",
            factory = { WidgetRecipeOverride(resolve<Context>(), resolve()) },
        )

        // WidgetRegistry and WidgetConfigHolder both use the Unit key. They stay apart only
        // because their cls differs, so changing either class would make the two bindings collide.
        registry.bind(
            createdType = WidgetRegistry::class,
            scope = BindingScope.PROVIDER,
            tag = Unit,
            factory = { WidgetRegistryImpl(this) },
        )

        registry.bind(
            createdType = WidgetConfigHolder::class,
            scope = BindingScope.PROVIDER,
            tag = Unit,
            factory = {
                WidgetRegistrationBinding { store -> WidgetConfigHolder(requireNotNull((store as WidgetCollectionConfigurationStore).config.value) { "The widget collection recipe is not applied yet" }) }.invoke(this, it) as WidgetConfigHolder
            },
        )

        // The view model binding is keyed by its Java class
        registry.bind(
            createdType = ViewModel::class,
            scope = BindingScope.PROVIDER,
            tag = WidgetViewModel::class.java,
            factory = { WidgetViewModel(resolve(), resolve(), resolve()) },
        )

        // The feature factory is registered under WidgetsFeature.featureKey through
        // FeatureRegistrar rather than registry.bind. Code that resolves this feature has to use that same key.
        FeatureRegistrar.register(
            registry,
            WidgetsFeature.featureKey,
        ) { WidgetsFeature() }

        // Widget types and initializers go through the same registerWidget call, each under its
        // own type's key constant. Adding a new widget type means adding a call here that pairs
        // its key with its adapter.
        registry.registerWidget(
            TextWidget.key,
        ) { TextWidgetAdapter(resolve(), resolve()) }
        registry.registerWidget(
            LinksCollectionWidget.key,
        ) { LinksCollectionWidgetAdapter(resolve(), resolve()) }
        // (not in the build yet: the widget type's key and factory)
        // registry.registerWidget(
        // LinkWidget.key,
        // LinkWidgetAdapter(LinkWidgetConstructorRef, 1),
        // )
        registry.registerWidget(
            ImageWidget.key,
        ) { ImageWidgetAdapter(resolve(), resolve()) }
        // (not in the build yet: the widget type's key and factory)
        // registry.registerWidget(
        // ButtonWidget.key,
        // ButtonWidgetAdapter(ButtonWidgetConstructorRef, 1),
        // )
        registry.registerWidget(
            CarouselWidget.key,
        ) { CarouselWidgetAdapter(resolve(), resolve()) }
        // (not in the build yet: the widget type's key and factory)
        // registry.registerWidget(
        // WidgetHolderInitializer.key,
        // WidgetHolderInitializerAdapter(WidgetHolderInitializerRef)
        // )
        registry.registerWidget(
            GridWidget.key,
        ) { GridWidgetAdapter(resolve(), resolve()) }
        registry.registerWidget(
            WidgetInitializer.key,
        ) { WidgetInitializerAdapter(resolve(), resolve()) }
        // (not in the build yet: the widget type's key and factory)
        // registry.registerWidget(
        // WidgetDataInitializer.key,
        // WidgetDataInitializerAdapter(WidgetDataInitializerRef)
        // )
        // Unlike the other adapters, this one takes the number first and the constructor reference
        // second. Swapping them to match the neighbouring calls would pass the arguments in the
        // wrong positions.
        // (not in the build yet: the widget type's key and factory)
        // registry.registerWidget(
        // ListWidget.key,
        // ListWidgetAdapter(1, ListWidgetConstructorRef),
        // )
        registry.registerWidget(
            MapWidget.key,
        ) { MapWidgetAdapter(resolve(), resolve()) }
        registry.registerWidget(
            CounterInitializer.key,
        ) { CounterInitializerAdapter(resolve(), resolve(), resolve()) }
        registry.registerWidget(
            NewsWidget.key,
        ) { NewsWidgetAdapter(resolve(), resolve()) }
        registry.registerWidget(
            VideoWidget.key,
        ) { VideoWidgetAdapter(resolve(), resolve()) }
        registry.registerWidget(
            BannerWidget.key,
        ) { BannerWidgetAdapter(resolve(), resolve()) }

        registry.registerWidget(
            WebWidget.key,
        ) { WebWidgetAdapter(resolve(), resolve()) }

        registry.registerWidget(
            AdWidget.key,
        ) { AdWidgetAdapter(resolve(), resolve()) }
        registry.registerWidget(
            AccountSummaryWidget.key,
        ) { AccountSummaryWidgetAdapter(resolve(), resolve()) }
        registry.registerWidget(
            UnregisteredAccountWidgetType.key,
        ) { UnregisteredAccountWidgetAdapter(resolve()) }

        registry.registerWidget(
            FavoritesWidget.key,
        ) { FavoritesWidgetAdapter(resolve(), resolve(), this) }

        // (not in the build yet: the widget type's key and factory)
        // registry.registerWidget(
        // ContentInitializer.key,
        // ContentInitializerAdapter(ContentInitializerRef),
        // )

        registry.registerWidget(
            CountdownWidget.key,
        ) { CountdownWidgetAdapter(resolve(), resolve()) }

        // (not in the build yet: the widget type's key and factory)
        // registry.registerWidget(
        // SectionInitializer.key,
        // SectionInitializerAdapter(SectionInitializerRef, 1),
        // )

    }

}
