/*
 * Gathers the app's feature assemblies into one registry. register installs each sub-assembly in a
 * fixed order, with layout-data local storage first. It then adds provider-scoped bindings for the
 * view-model factory, view builder, scope holder, two command filters and the overlay binder.
 * resolve is empty, so nothing is looked up at this stage. The ViewModelFactory binding spreads
 * every non-null value of the binding parameters into its varargs constructor, so null entries are
 * dropped rather than passed on.
 */
package com.allevan.lorroren

import assembly.Assembly
import com.allevan.lorroren.accountprovider.AccountProviderAssembly
import com.allevan.lorroren.appreview.AppReviewAssembly
import com.allevan.lorroren.color.ColorAssembly
import com.allevan.lorroren.commands.PresentAppStoreCommand
import com.allevan.lorroren.commands.PresentLocationSettingsCommand
import com.allevan.lorroren.commands.system.CommandAssembly
import com.allevan.lorroren.counter.CounterAssembly
import com.allevan.lorroren.draftcontent.DraftContentAssembly
import com.allevan.lorroren.editorial.EditorialPageAssembly
import com.allevan.lorroren.filtering.FilteringAssembly
import com.allevan.lorroren.fullscreenmedia.FullScreenMediaAssembly
import com.allevan.lorroren.imageservice.ImageServiceAssembly
import com.allevan.lorroren.inbox.InboxAssembly
import com.allevan.lorroren.interests.InterestsAssembly
import com.allevan.lorroren.links.LinksAssembly
import com.allevan.lorroren.list.ListAssembly
import com.allevan.lorroren.multiproject.NorriTiaAssembly
import com.allevan.lorroren.navigation.NavigationAssembly
import com.allevan.lorroren.navigation.localStorage.LayoutDataLocalStorageAssembly
import com.allevan.lorroren.notification.NotificationAssembly
import com.allevan.lorroren.onboarding.OnboardingAssembly
import com.allevan.lorroren.permissions.PermissionsAssembly
import com.allevan.lorroren.rootview.RootViewAssembly
import com.allevan.lorroren.sample.SampleAssembly
import com.allevan.lorroren.search.SearchAssembly
import com.allevan.lorroren.session.SessionAssembly
import com.allevan.lorroren.tabBar.TabBarAssembly
import com.allevan.lorroren.textstyle.subsystem.TextStyleAssembly
import com.allevan.lorroren.webview.WebviewAssembly
import com.allevan.lorroren.widgets.WidgetsAssembly
import app.commands.CommandFilter
import app.press.IKViewBuilder
import app.registry.BindingScope
import app.registry.ScopeRegistry
// import app.inbox.remote.NotificationsApi (its binding is the inbox area's)
import app.resolve.Resolver
import scope.ScopeHolder
import app.di6.DefaultProviderFactory
import app.di6.TextStyleServiceFactory
import app.di6.BindingDispatcher
import app.di6.PairedBindingAdapter
import app.di6.PresentAppStoreCommandFactory
import app.di6.LocationBindingAdapter
import app.di6.PresentLocationSettingsCommandFactory
import app.ui.ComposeViewBinder
import app.ui.ViewModelFactory
import app.ui.AppOverlay
import app.resolve.resolve
import com.allevan.core.localstorage.LocalStorageAssembly
import storage.DraftSettings

/**
 * Entry point to be registered to access to all the base lorroren assemblies.
 */

class LorroRenAssembly : Assembly {
    /**
     * Left empty; this assembly does its work only in register.
     */
    override fun resolve(container: Resolver) {
    }

    override fun register(registry: ScopeRegistry) {
        // install local storage
        registry.registerAssemblies(LayoutDataLocalStorageAssembly())

        // Each feature assembly is constructed here and handed to the registry in the order
        // written.
        registry.registerAssemblies(OnboardingAssembly())
        registry.registerAssemblies(RootViewAssembly())
        registry.registerAssemblies(TabBarAssembly())
        registry.registerAssemblies(NavigationAssembly())
        registry.registerAssemblies(SampleAssembly())
        registry.registerAssemblies(WebviewAssembly())
        registry.registerAssemblies(ColorAssembly())
        registry.registerAssemblies(WidgetsAssembly())
        registry.registerAssemblies(FullScreenMediaAssembly())
        registry.registerAssemblies(PermissionsAssembly())
        registry.registerAssemblies(LinksAssembly())
        registry.registerAssemblies(NorriTiaAssembly())
        registry.registerAssemblies(EditorialPageAssembly())

        // ViewModels / UI
        registry.bind(ViewModelFactory::class, BindingScope.PROVIDER, Unit) { ViewModelFactory(*it.values.filterNotNull().toTypedArray()) }

        // This second group of sub-assemblies is installed after the ViewModelFactory binding, so
        // it follows the first group in registration order.
        registry.registerAssemblies(CommandAssembly())
        registry.registerAssemblies(FilteringAssembly())
        registry.registerAssemblies(ImageServiceAssembly())
        registry.registerAssemblies(SearchAssembly())
        registry.registerAssemblies(InboxAssembly())
        registry.registerAssemblies(SessionAssembly())
        registry.registerAssemblies(TextStyleAssembly())
        registry.registerAssemblies(CounterAssembly())
        registry.registerAssemblies(AppReviewAssembly())
        registry.registerAssemblies(AccountProviderAssembly())
        registry.registerAssemblies(NotificationAssembly())
        registry.registerAssemblies(ListAssembly())
        registry.registerAssemblies(InterestsAssembly())
        registry.registerAssemblies(DraftContentAssembly())

        // Inside the lambda, this is the binding receiver and it is the binding parameters.
        // BindingDispatcher wraps TextStyleServiceFactory with the argument 0 and is then invoked
        // with both. The unchecked cast means a result that is not an IKViewBuilder throws
        // ClassCastException when the binding is first created, not at registration.
        registry.bind(IKViewBuilder::class, BindingScope.PROVIDER, Unit) { BindingDispatcher(TextStyleServiceFactory, 0)(this, it) as IKViewBuilder }
        // DefaultProviderFactory gets the same receiver and parameters, and its result is cast to
        // ScopeHolder, with the same late ClassCastException risk.
        registry.bind(ScopeHolder::class, BindingScope.PROVIDER, Unit) { DefaultProviderFactory(this, it) as ScopeHolder }
        // NotificationsApi is the only SINGLETON binding in this method; the factories around it
        // use PROVIDER.
        // registry.bind(NotificationsApi::class, BindingScope.SINGLETON, Unit) { ProviderBinding() }: the inbox API is not in the build yet
        // Both commands bind the same CommandFilter type and scope, so their key constants alone
        // tell the two bindings apart; each new command needs its own key.
        registry.bind(CommandFilter::class, BindingScope.PROVIDER, PresentAppStoreCommand.key) { PairedBindingAdapter(PresentAppStoreCommandFactory)(this, it) as CommandFilter }
        // Uses LocationBindingAdapter, whereas the app-store filter above uses
        // PairedBindingAdapter; each adapter wraps its own command factory before the result is
        // cast to CommandFilter.
        registry.bind(CommandFilter::class, BindingScope.PROVIDER, PresentLocationSettingsCommand.key) { LocationBindingAdapter(PresentLocationSettingsCommandFactory)(this, it) as CommandFilter }

        // Five constructor arguments are resolved by type. The sixth is built here: DraftSettings
        // wraps the preferences that LocalStorageAssembly.preferences returns for a resolved
        // argument, so every time this lambda runs, AppOverlay receives a newly constructed
        // DraftSettings.
        registry.bind(ComposeViewBinder::class, BindingScope.PROVIDER, Unit) { AppOverlay(resolve(), resolve(), resolve(), resolve(), resolve(), DraftSettings(LocalStorageAssembly.preferences(resolve()))) }
    }
}
