/*
 * Starts MainActivity under Robolectric against a registry filled by hand in setUp, where most
 * bindings do nothing or return empty values. PublishingRootLayoutManager records the
 * FragmentManager it is given and, when recreation is not allowed, puts a FeatureFragment into
 * RootViewStore. It then returns the store's shared state with nulls removed. The test sets up the
 * activity and drains the main looper so that posted work runs. It then checks that the fragment
 * in the container is the published root, that the manager got the activity's fragment manager,
 * and that rootBinding's root view is hidden. tearDown clears both the global toolkit and
 * RootViewStore's static state, which would otherwise outlive the test.
 */
package com.allevan.app

import android.app.Activity
import android.app.Application
import android.view.View
import ui.PermissionRequester
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleCoroutineScope
import app.activity.ActivityHost
import app.config.AppConfigRepository
import app.di2.RootLayoutManager
import app.logging.Logger
import app.navigation.NavigationHost
import app.notification.NotificationApi
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.remotestate.RemoteStateStorage
import app.storage.ClearableStore
import app.ui.ComposeViewBinder
import com.allevan.core.remotestate.RemoteStateEntry
import com.allevan.lorroren.rootview.RootViewStore
import context.GlobalContextHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.serialization.json.Json
import navigation.feature.FeatureFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import permissions.PermissionHandler
import permissions.RationalePanelConfig
import permissions.SettingsPanelConfig
import scope.Toolkit
import session.SessionManager

/**
 * MainActivity under Robolectric: the root that the bound RootLayoutManager publishes goes in the
 * activity's container and the loading overlay is hidden once it attaches.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class MainActivityTest {

    private class PublishingRootLayoutManager : RootLayoutManager {
        var host: FragmentManager? = null

        override fun createRootLayout(host: FragmentManager, isRecreateAllowed: Boolean): Flow<Fragment> {
            this.host = host
            // Only when recreation is not allowed does it publish a fresh root; otherwise whatever
            // fragment the store already holds is what the flow yields.
            if (!isRecreateAllowed) {
                RootViewStore.stateFlow.value = FeatureFragment()
            }
            // filterNotNull makes collectors wait until a root is published instead of receiving
            // null.
            return RootViewStore.sharedState.filterNotNull()
        }

        override suspend fun setupRootLayout() {}
    }

    /**
     * The instance is kept as a field so the test can read host after the activity has called
     * createRootLayout.
     */
    private val rootLayoutManager = PublishingRootLayoutManager()

    @Before
    fun setUp() {
        val registry = ScopeRegistry()
        val application = RuntimeEnvironment.getApplication()
        // The binding returns the field, so the activity resolves the same object the test later
        // inspects.
        registry.bind(RootLayoutManager::class, BindingScope.SINGLETON, Unit) { rootLayoutManager }
        registry.bind(RootViewStore::class, BindingScope.SINGLETON, Unit) { RootViewStore() }
        registry.bind(AppConfigRepository::class, BindingScope.SINGLETON, Unit) { AppConfigRepository(application) }
        // Dispatchers.Main runs on the main looper here, which the test drains with
        // idleMainLooper.
        registry.bind(CoroutineScope::class, BindingScope.SINGLETON, "singleThreadScope") { CoroutineScope(Dispatchers.Main) }
        // Clearing this store does nothing.
        registry.bind(ClearableStore::class, BindingScope.SINGLETON, Unit) { object : ClearableStore { override fun clear() {} } }
        registry.bind(RemoteStateStorage::class, BindingScope.SINGLETON, Unit) {
            object : RemoteStateStorage {
                override val localStorage: Json = Json
                override fun saveEntry(entry: RemoteStateEntry, projectId: String?) {}
            }
        }
        // The handler reports no permissions, and both request methods throw, so the test fails if
        // setting up the activity asks for permissions.
        registry.bind(PermissionHandler::class, BindingScope.SINGLETON, Unit) {
            object : PermissionHandler {
                override fun requestPermissions(settingsPanelConfig: SettingsPanelConfig, vararg permissions: String): Flow<*> = throw UnsupportedOperationException()
                override fun requestPermissionsWithRationale(permissionRequester: PermissionRequester, rationalePanelConfig: RationalePanelConfig?, settingsPanelConfig: SettingsPanelConfig?, vararg permissions: String): Flow<*> = throw UnsupportedOperationException()
                override fun hasPermissions(vararg permissions: String): Boolean = false
                override fun getPermissions(): Set<String> = emptySet()
                override fun updatePermissions(permissions: List<String>) {}
            }
        }
        // Finding navigation controllers does nothing here.
        registry.bind(NavigationHost::class, BindingScope.SINGLETON, Unit) {
            object : NavigationHost { override fun findNavigationControllers(fragmentManager: FragmentManager, containerId: Int) {} }
        }
        // The notification API reports itself unregistered, and registering does nothing.
        registry.bind(NotificationApi::class, BindingScope.SINGLETON, Unit) {
            object : NotificationApi {
                override fun setCurrentPushToken(token: String) {}
                override fun isRegistered(): Boolean = false
                override suspend fun register(token: String) {}
            }
        }
        // Binding a ComposeView to a lifecycle scope does nothing.
        registry.bind(ComposeViewBinder::class, BindingScope.SINGLETON, Unit) {
            object : ComposeViewBinder { override fun bindLifecycle(view: ComposeView, lifecycleScope: LifecycleCoroutineScope) {} }
        }
        // Pausing and resuming the session do nothing.
        registry.bind(SessionManager::class, BindingScope.SINGLETON, Unit) {
            object : SessionManager { override suspend fun pause() {}; override suspend fun resume(restoreOnly: Boolean) {} }
        }
        // Attaching, detaching and dispatching events do nothing.
        registry.bind(ActivityHost::class, BindingScope.SINGLETON, Unit) {
            object : ActivityHost {
                override fun attach(activity: Activity) {}
                override fun detach(activity: Activity) {}
                override fun dispatch(event: Any) {}
            }
        }
        // The toolkit is published last, after every binding is in the registry.
        GlobalContextHolder.toolkit = Toolkit(Logger(), registry, application)
    }

    @After
    fun tearDown() {
        GlobalContextHolder.toolkit = null
        // RootViewStore's flow is static, so a fragment left in it would be handed to the next
        // test's activity.
        RootViewStore.stateFlow.value = null
    }

    @Test
    fun theRootLayoutGoesInTheContainerAndTheLoadingOverlayHides() {
        // setup() moves the activity through create, start and resume before the checks.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Draining the main looper runs queued work, such as collecting the root flow and
        // committing the fragment transaction.
        ShadowLooper.idleMainLooper()

        val root = activity.supportFragmentManager.findFragmentById(activity.getContainerId())
        assertTrue(root is FeatureFragment)
        // The container holds the very fragment published to the store, not a copy.
        assertSame(RootViewStore.sharedState.value, root)
        assertSame(activity.supportFragmentManager, rootLayoutManager.host)
        // rootBinding's root view is GONE once the root fragment is attached.
        assertEquals(View.GONE, activity.rootBinding.value.root.visibility)
    }
}
