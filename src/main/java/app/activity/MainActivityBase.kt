/*
 * Base activity that connects its lifecycle callbacks to resolved services and to the view model's
 * session state, active host and root view store. onCreate clears the stores on a fresh start and
 * registers the fragment-attach and back-press callbacks before calling super.onCreate. It then
 * launches the root layout subscriber and adds the lifecycle observers. onPostCreate lays the
 * loading view over the content, and the start/stop and pause/resume pairs attach or detach the
 * host and pause or resume the session. Subclasses supply the Compose view, the container id, the
 * layout id and the content configuration.
 */
package app.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.allevan.app.MainActivity
import context.GlobalContextHolder
import app.di2.RootLayoutManager
import databinding.LoadingViewBinding
import app.remotestate.RemoteStateStorage
import app.notification.NotificationApi
import app.ui.ComposeViewBinder
import app.navigation.NavigationHost
import app.storage.ClearableStore
import app.tracking.NotificationOpenedEvent
import androidx.core.graphics.Insets
import app.config.AppConfigRepository
import permissions.PermissionHandler
import permissions3.ManifestPermissions
import java.util.NoSuchElementException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import com.allevan.lorroren.navigation.NavigationController
import com.allevan.lorroren.rootview.RootViewStore

abstract class MainActivityBase : BaseActivity() {

    val rootBinding = lazy { LoadingViewBinder(this).invoke() as LoadingViewBinding }

    val kmService = lazy { GlobalContextHolder.resolve<RootLayoutManager>() }

    val viewModel by viewModels<MainViewModel>()

    val toolbarState = lazy { GlobalContextHolder.resolve<RemoteStateStorage>() }

    val navigator = lazy { GlobalContextHolder.resolve<NavigationHost>() }

    val eventsHub = lazy { GlobalContextHolder.resolve<PermissionHandler>() }

    /**
     * Resolved eagerly at construction from the scope named "singleThreadScope", so the session
     * pause and resume launched from onPause and onResume do not run on the activity's own
     * lifecycleScope.
     */
    val lifecycleScope_ = GlobalContextHolder.resolve<CoroutineScope>("singleThreadScope")

    val deviceInfo = lazy { GlobalContextHolder.resolve<AppConfigRepository>() }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Edge-to-edge only turns on when the configured API level is above 29: a level of 30
        // enables it, and 29 leaves the default window.
        if (deviceInfo.value.apiLevel > 29) {
            enableEdgeToEdge()
        }

        // A non-null bundle means the activity is being recreated, so the store and the current
        // root are cleared only on a fresh start and a restored activity keeps them.
        val isRestored = savedInstanceState != null
        if (!isRestored) {
            GlobalContextHolder.resolve<ClearableStore>().clear()
            viewModel.rootViewStore.value.clearCurrentRoot()
        }
        // Registered before super.onCreate, so the listener is already in place when fragments are
        // restored during that call.
        supportFragmentManager.addFragmentOnAttachListener(loadingCallback(FragmentAttachListener(isRestored, this)))
        onBackPressedDispatcher.addCallback(onBackPressed = BackPressedHandler(this))
        super.onCreate(savedInstanceState)

        lifecycleScope.launch {
            RootLayoutSubscriber(
                this@MainActivityBase
            ).run()
        }

        lifecycle.addObserver(toolbarState.value)
        lifecycle.addObserver(eventsHub.value)

        // Resolved eagerly so the instance exists once the activity is created
        GlobalContextHolder.resolve<NotificationApi>()

    }


    final override fun onPause() {
        super.onPause()
        lifecycleScope_.launch {
            viewModel.sessionState.value.pause()
        }
    }

    final override fun onPostCreate(savedInstanceState: Bundle?) {

        super.onPostCreate(savedInstanceState)

        rootBinding.value.let {
            // The value -1 is MATCH_PARENT for both dimensions, so the loading view covers the
            // whole window on top of the content.
            addContentView(it.root, ViewGroup.LayoutParams(-1, -1))
            it.brandedIcon.visibility = View.GONE
            GlobalContextHolder.resolve<ComposeViewBinder>().bindLifecycle(getComposeView(), lifecycleScope)
        }

    }

    abstract fun getComposeView(): ComposeView

    final override fun onResume() {

        super.onResume()

        lifecycleScope_.launch {
            viewModel.sessionState.value.resume(false)
        }

        // Permissions are refreshed on every resume, so grants that changed while the activity was
        // in the background are picked up.
        eventsHub.value.updatePermissions(
            ManifestPermissions.getRequestedPermissions(
                deviceInfo.value,
                this
            )
        )

        navigator.value.findNavigationControllers(
            supportFragmentManager,
            getContainerId()
        )
    }


    abstract fun getContainerId(): Int

    final override fun onStart() {

        super.onStart()
        viewModel.activeHost.value.attach(this)

    }

    final override fun onStop() {
        // Detaches before super.onStop, the reverse of onStart, which attaches after
        // super.onStart.
        viewModel.activeHost.value.detach(this)
        super.onStop()
    }

    abstract fun configureContent(insets: Insets, fragmentContentBackground: Int?, dialogNavBarColorLight: Int, isDialogMode: Boolean)

    abstract fun getLayoutResId(): Int


    companion object {

        @JvmStatic
        fun FragmentManager.findNavigationControllers(): ArrayList<NavigationController<*>> {

            // Finds the last fragment that is a NavigationController, recurses into its
            // childManager, then appends it, so the list runs deepest first and outermost last.
            // For controller A holding controller B, the result is [B, A]. When no controller
            // exists, the thrown exception becomes an empty list, which ends the recursion.
            return try {
                fragments.findLast { if (it is NavigationController<*>) true else false }?.let {
                    (it as NavigationController<*>).run {
                        childManager.findNavigationControllers().apply {
                            add(this@run)
                        }
                    }

                } ?: throw NoSuchElementException()
            } catch (e: NoSuchElementException) {
                ArrayList()
            }
        }

        @JvmStatic
        suspend fun handleRedirectionIfAvailable(activity: MainActivity, intent: Intent): Boolean {

            // An intent relaunched from recents returns true without dispatching an event or
            // redirecting.
            if ((intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
                return true
            }

            if (intent.extras?.containsKey("notification_id") == true) {
                intent.extras?.getString("notification_id").apply {
                    // A present key with a null value dispatches the event with an empty id.
                    activity.viewModel.activeHost.value.dispatch(NotificationOpenedEvent(this ?: ""))
                }
            }

            // Reads the current root view state before redirecting
            RootViewStore.rootState.asStateFlow().first()

            // The intent is copied before activity.intent is cleared, so redirect receives the
            // original data, and its result is returned.
            return Intent(intent).let {
                activity.intent = null
                activity.viewModel.redirect(it)
            }

        }

    }

}
