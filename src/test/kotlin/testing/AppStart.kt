package testing

import android.content.Intent
import android.net.Uri
import app.localstorage.ProjectLocalStorage
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import app.registry.BindingScope
import app.tabs.items.AnalyticsEvent
import com.allevan.app.MainActivity
import com.allevan.lorroren.onboarding.recipe.OnboardingConfigurationStorage
import context.GlobalContextHolder
import metrics.PermissionsService
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import scope.Toolkit
import theme.ThemeStore

/** Marks every bundled onboarding page done, as a test that starts MainActivity must first. */
fun completeOnboarding() {
    val onboarding = ThemeStore(GlobalContextHolder.resolve<ProjectLocalStorage>().projectKeys)
    GlobalContextHolder.resolve<OnboardingConfigurationStorage>().config.value!!.pages.forEach { onboarding.complete(it.id) }
}

/** Onboarding done, starts MainActivity; with the deep link floridasupercon://[routeLink] when given, as the system would. */
fun startController(routeLink: String? = null): ActivityController<MainActivity> {
    completeOnboarding()
    val link = routeLink?.let { Intent(Intent.ACTION_VIEW, Uri.parse("floridasupercon://$it")) }
    return Robolectric.buildActivity(MainActivity::class.java, link).setup()
}

fun startApp(routeLink: String? = null): MainActivity = startController(routeLink).get()

/** Every fragment that [this] shows, each before its children. */
fun FragmentActivity.fragments(): List<Fragment> = supportFragmentManager.all()

private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

/** The first fragment of type [T] that [this] shows, children included. */
inline fun <reified T> FragmentActivity.shown(): T? = fragments().firstNotNullOfOrNull { it as? T }

/** Runs the main looper until [find] gives a value (work in the background included); fails after [seconds]. */
fun <T : Any> waitFor(seconds: Int = 20, find: () -> T?): T {
    repeat(seconds * 20) {
        ShadowLooper.idleMainLooper()
        find()?.let { return it }
        Thread.sleep(50)
    }
    throw AssertionError("Not shown")
}

/** The unmerged semantics nodes of the Compose content that [this] (a ComposeView) holds; none before it is laid out. */
fun android.view.ViewGroup.semanticsNodes(): List<androidx.compose.ui.semantics.SemanticsNode> =
    (getChildAt(0) as? androidx.compose.ui.platform.ViewRootForTest)?.semanticsOwner?.getAllSemanticsNodes(mergingEnabled = false).orEmpty()

/** The texts (and, with [descriptions], the content descriptions) of every Compose node in [view] and its children. */
fun composeTexts(view: android.view.View, descriptions: Boolean = false): List<String> = when (view) {
    is androidx.compose.ui.platform.ComposeView -> view.semanticsNodes().flatMap { node ->
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + if (descriptions) node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() else emptyList() }
    is android.view.ViewGroup -> (0 until view.childCount).flatMap { composeTexts(view.getChildAt(it), descriptions) }
    else -> emptyList()
}

/** Binds an analytics tracker that keeps every event it is handed, and gives the events it kept. */
fun trackedEvents(): MutableList<AnalyticsEvent> = java.util.concurrent.CopyOnWriteArrayList<AnalyticsEvent>().also { tracked ->
    (GlobalContextHolder.get() as Toolkit).registry.bind(PermissionsService::class, BindingScope.SINGLETON, Unit) {
        object : PermissionsService { override fun track(event: AnalyticsEvent) { tracked += event } }
    }
}

/** The event's name and parameters (by key) as it hands them to a provider. */
fun AnalyticsEvent.sent(): Pair<String, Map<String, String>> {
    var sent = "" to emptyMap<String, String>()
    track(object : app.defaults.ProviderDelegate {
        override val name = app.defaults.Provider("test"); override fun start() {}; override fun stop() {}
        override fun configure(name: app.tabs.items.EventName, params: Map<app.tabs.items.ItemKeys, String>) { sent = name.name to params.mapKeys { it.key.key } }
    })
    return sent
}

/** A second start: a new KibaApplication over the same files and preferences. */
fun startAgain() {
    val second = com.allevan.app.KibaApplication()
    org.robolectric.util.ReflectionHelpers.callInstanceMethod<Any>(android.app.Application::class.java, second, "attach",
        org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.content.Context::class.java, org.robolectric.RuntimeEnvironment.getApplication().baseContext))
    second.onCreate()
}

/** The schedule feature's screen (its My Schedule route params) in a plain activity, as a tab would embed it. */
fun startSchedule(): Pair<ActivityController<FragmentActivity>, com.allevan.event.schedule.ui.ScheduleListFragment> {
    val params = kotlinx.serialization.json.Json.parseToJsonElement("""{"title": "links.schedule", "itemRoute": "schedule-item"}""")
    val fragment = GlobalContextHolder.resolve<app.feature.initializer.FeatureInitializer>(com.allevan.event.schedule.ScheduleFeature.featureKey).createLayout(params) as com.allevan.event.schedule.ui.ScheduleListFragment
    val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
    controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    return controller to fragment
}

/** The permissions that the app's manifest declares. */
fun declaredPermissions(): List<String> = org.robolectric.RuntimeEnvironment.getApplication().let {
    it.packageManager.getPackageInfo(it.packageName, android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions!!.toList()
}

/** The text size in pixels that a text style preset gives a view on this device. */
fun com.allevan.lorroren.textstyle.subsystem.TextStyle.Preset.textSizePixels(): Float =
    android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_SP, typeface.size, org.robolectric.RuntimeEnvironment.getApplication().resources.displayMetrics)
