package com.allevan.lorroren.widgets

import androidx.lifecycle.s0_2
import androidx.lifecycle.y0_2
import assembly.Assembly
import bindings.AdWidgetAdapter
import bindings.AdWidgetConstructorRef
import bindings.BannerWidgetConstructorRef
import bindings.ButtonWidgetConstructorRef
import bindings.CarouselWidgetConstructorRef
import bindings.ConfigurationStoreFactory
import bindings.ContentInitializerAdapter
import bindings.ContentInitializerRef
import bindings.CountdownWidgetConstructorRef
import bindings.CounterInitializerAdapter
import app.modules3.CounterInitializerRef
import bindings.FavoritesWidgetAdapter
import bindings.FavoritesWidgetConstructorRef
import bindings.FeatureAdapter
import bindings.GridWidgetAdapter
import bindings.GridWidgetConstructorRef
import bindings.ImageWidgetConstructorRef
import bindings.LinkWidgetConstructorRef
import bindings.ListWidgetConstructorRef
import bindings.MapWidgetConstructorRef
import bindings.MetricsTracker
import bindings.NewsWidgetAdapter
import bindings.NewsWidgetConstructorRef
import bindings.RecipeFactory
import bindings.RecipeOverrideFactory
import bindings.SectionInitializerRef
import bindings.TextWidgetConstructorRef
import bindings.VideoWidgetAdapter
import bindings.VideoWidgetConstructorRef
import bindings.WebWidgetConstructorRef
import bindings.WidgetDataInitializerAdapter
import app.modules3.WidgetDataInitializerRef
import bindings.WidgetHolderInitializerAdapter
import app.modules3.WidgetHolderInitializerRef
import bindings.WidgetInitializerAdapter
import app.modules3.WidgetInitializerConstructorRef
import bindings.WidgetViewModelFactory
import bindings.WidgetsFeatureFactory
import com.allevan.lorroren.widgets.initializer.ContentInitializer
import com.allevan.lorroren.widgets.initializer.CounterInitializer
import com.allevan.lorroren.widgets.initializer.SectionInitializer
import com.allevan.lorroren.widgets.initializer.WidgetDataInitializer
import com.allevan.lorroren.widgets.initializer.WidgetHolderInitializer
import com.allevan.lorroren.widgets.initializer.WidgetInitializer
import delegate.MapWidgetAdapter
import injection.CountdownWidgetAdapter
import injection.RecipeOverrideAdapter
import injection.SectionInitializerAdapter
import injection.WidgetViewModelAdapter
import mapping.ListWidgetAdapter
import provision.BannerWidgetAdapter
import provision.RecipeAdapter
import provision.WebWidgetAdapter
import recipe.WidgetRecipe
import recipe.WidgetRecipeOverride
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver
import support.BitmapScaler
import viewmodel.WidgetsNavigation
import widget.WidgetViewModel
import widgetfactory.ButtonWidgetAdapter
import widgetfactory.CarouselWidgetAdapter
import widgetfactory.ImageWidgetAdapter
import widgetfactory.LinkWidgetAdapter
import widgetfactory.TextWidgetAdapter
import app.widgets3.WidgetConfigHolder
import app.widgets3.WidgetRegistry
import widgettype.AdWidget
import widgettype.BannerWidget
import widgettype.ButtonWidget
import widgettype.CarouselWidget
import widgettype.CountdownWidget
import widgettype.FavoritesWidget
import widgettype.GridWidget
import widgettype.ImageWidget
import widgettype.LinkWidget
import widgettype.ListWidget
import widgettype.MapWidget
import widgettype.NewsWidget
import widgettype.TextWidget
import widgettype.VideoWidget
import widgettype.WebWidget
import widgettype.registerWidget

/**
 * onCreate does nothing, so this module's whole setup happens in registerServices. Everything it
 * provides is a binding or a widget registration made there.
 */
class WidgetsAssembly : Assembly {

    override fun onCreate(resolver: Resolver) = Unit

    override fun registerServices(registry: ScopeRegistry) {

        // This is the only SINGLETON binding here; every other binding uses PROVIDER. It is keyed
        // by Unit, so it is found by its class alone, and the store is shared rather than rebuilt
        // on each lookup.
        registry.bind(
            cls = WidgetCollectionConfigurationStore::class,
            bindingScope = BindingScope.SINGLETON,
            key = Unit,
            binding = ConfigurationStoreFactory(0),
        )
        // The recipe and its override are bound under the string keys "recipe" and
        // "recipeOverride". A lookup must pass exactly the same string, so renaming either key
        // here means changing every place that resolves it.
        registry.bind(
            cls = WidgetRecipe::class,
            bindingScope = BindingScope.PROVIDER,
            key = "recipe",
            binding = RecipeAdapter(RecipeFactory, 1),
        )
        registry.bind(
            cls = WidgetRecipeOverride::class,
            bindingScope = BindingScope.PROVIDER,
            key = "recipeOverride",
            binding = RecipeOverrideAdapter(RecipeOverrideFactory, 1),
        )

        // WidgetRegistry and WidgetConfigHolder both use the Unit key. They stay apart only
        // because their cls differs, so changing either class would make the two bindings collide.
        registry.bind(
            cls = WidgetRegistry::class,
            bindingScope = BindingScope.PROVIDER,
            key = Unit,
            binding = MetricsTracker(0),
        )

        registry.bind(
            cls = WidgetConfigHolder::class,
            bindingScope = BindingScope.PROVIDER,
            key = Unit,
            binding = BitmapScaler(1),
        )

        // The view model binding is keyed by its Java class
        registry.bind(
            cls = s0_2::class,
            bindingScope = BindingScope.PROVIDER,
            key = WidgetViewModel::class.java,
            binding = WidgetsNavigation(WidgetViewModelAdapter(WidgetViewModelFactory, 1)),
        )

        // The feature factory is registered under BadgePositionValue.featureKey rather than
        // through registry.bind. Code that resolves this feature has to use that same key.
        y0_2.a(
            registry,
            BadgePositionValue.featureKey,
            FeatureAdapter(WidgetsFeatureFactory),
        )

        // Widget types and initializers go through the same registerWidget call, each under its
        // own type's key constant. Adding a new widget type means adding a call here that pairs
        // its key with its adapter.
        registry.registerWidget(
            TextWidget.key,
            TextWidgetAdapter(TextWidgetConstructorRef, 1),
        )
        registry.registerWidget(
            LinkWidget.key,
            LinkWidgetAdapter(LinkWidgetConstructorRef, 1),
        )
        registry.registerWidget(
            ImageWidget.key,
            ImageWidgetAdapter(ImageWidgetConstructorRef, 2),
        )
        registry.registerWidget(
            ButtonWidget.key,
            ButtonWidgetAdapter(ButtonWidgetConstructorRef, 1),
        )
        registry.registerWidget(
            CarouselWidget.key,
            CarouselWidgetAdapter(CarouselWidgetConstructorRef, 1)
        )
        registry.registerWidget(
            WidgetHolderInitializer.key,
            WidgetHolderInitializerAdapter(WidgetHolderInitializerRef)
        )
        registry.registerWidget(
            GridWidget.key,
            GridWidgetAdapter(GridWidgetConstructorRef),
        )
        registry.registerWidget(
            WidgetInitializer.key,
            WidgetInitializerAdapter(WidgetInitializerConstructorRef)
        )
        registry.registerWidget(
            WidgetDataInitializer.key,
            WidgetDataInitializerAdapter(WidgetDataInitializerRef)
        )
        // Unlike the other adapters, this one takes the number first and the constructor reference
        // second. Swapping them to match the neighbouring calls would pass the arguments in the
        // wrong positions.
        registry.registerWidget(
            ListWidget.key,
            ListWidgetAdapter(1, ListWidgetConstructorRef),
        )
        registry.registerWidget(
            MapWidget.key,
            MapWidgetAdapter(MapWidgetConstructorRef, 1),
        )
        registry.registerWidget(
            CounterInitializer.key,
            CounterInitializerAdapter(CounterInitializerRef)
        )
        registry.registerWidget(
            NewsWidget.key,
            NewsWidgetAdapter(NewsWidgetConstructorRef),
        )
        registry.registerWidget(
            VideoWidget.key,
            VideoWidgetAdapter(VideoWidgetConstructorRef),
        )
        registry.registerWidget(
            BannerWidget.key,
            BannerWidgetAdapter(BannerWidgetConstructorRef, 1),
        )

        registry.registerWidget(
            WebWidget.key,
            WebWidgetAdapter(WebWidgetConstructorRef, 1),
        )

        registry.registerWidget(
            AdWidget.key,
            AdWidgetAdapter(AdWidgetConstructorRef),
        )

        registry.registerWidget(
            FavoritesWidget.key,
            FavoritesWidgetAdapter(FavoritesWidgetConstructorRef),
        )

        registry.registerWidget(
            ContentInitializer.key,
            ContentInitializerAdapter(ContentInitializerRef),
        )

        registry.registerWidget(
            CountdownWidget.key,
            CountdownWidgetAdapter(CountdownWidgetConstructorRef, 1),
        )

        registry.registerWidget(
            SectionInitializer.key,
            SectionInitializerAdapter(SectionInitializerRef, 1),
        )

    }

}
