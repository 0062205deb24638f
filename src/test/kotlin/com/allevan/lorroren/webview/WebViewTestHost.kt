package com.allevan.lorroren.webview

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.dialogs.RouteNavigator
import app.layout.LayoutDataCache
import app.registry.BindingScope
import color.repository.ColorProvider
import com.allevan.floridasupercon.R
import com.allevan.lorroren.color.ColorAssembly
import com.allevan.lorroren.color.ColorsConfiguration
import app.color.cache.ColorsConfigurationStore
import kotlinx.serialization.json.Json
import context.GlobalContextHolder
import java.lang.reflect.Proxy
import kotlin.reflect.KClass
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import permissions.PermissionHandler
import scope.Toolkit

/**
 * Shows feature fragments of the started app in an activity with the app's theme. Binds the shell
 * services that the running app does not bind yet (layout-data cache, colours, route navigator,
 * permission handler), the last two as do-nothing stand-ins.
 */
object WebViewTestHost {
    // The colours that the bundled content does not carry yet.
    private val colors = """
        {"defaultTheme": {"default": {
            "root": {"background": {"light": "#FFFFFFFF"}},
            "screen": {"background": {"light": "#F0F0F0FF"}},
            "topBar": {"background": {"light": "#000000FF"}, "item": {"light": "#FFFFFFFF"}},
            "statusBar": {"lightBackground": "LIGHT", "darkBackground": "DARK"},
            "content": {"primary": {"light": "#111111FF"}, "secondary": {"light": "#222222FF"},
                        "tertiary": {"light": "#333333FF"}, "inverse": {"light": "#FFFFFFFF"}},
            "accent": {"normal": {"light": "#FF0000FF"}, "secondary": {"light": "#00FF00FF"},
                       "tertiary": {"light": "#0000FFFF"}}
        }}}
    """.trimIndent()

    fun bindWhatTheShellDoesNotYet() {
        val registry = (GlobalContextHolder.get() as Toolkit).registry
        fun bound(klass: KClass<*>) = registry.collect { it.klass == klass }.isNotEmpty()
        if (!bound(LayoutDataCache::class)) {
            registry.bind(LayoutDataCache::class, BindingScope.SINGLETON, Unit) { LayoutDataCache() }
        }
        if (!bound(ColorProvider::class)) {
            registry.registerAssemblies(ColorAssembly())
            GlobalContextHolder.resolve<ColorsConfigurationStore>().config.value =
                Json.decodeFromString(ColorsConfiguration.serializer(), colors)
        }
        if (!bound(RouteNavigator::class)) {
            registry.bind(RouteNavigator::class, BindingScope.SINGLETON, Unit) { doNothing(RouteNavigator::class) }
        }
        if (!bound(PermissionHandler::class)) {
            registry.bind(PermissionHandler::class, BindingScope.SINGLETON, Unit) { doNothing(PermissionHandler::class) }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : Any> doNothing(klass: KClass<T>): T =
        Proxy.newProxyInstance(klass.java.classLoader, arrayOf(klass.java)) { _, _, _ -> null } as T

    fun show(fragment: Fragment) {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(R.style.Theme_Kiba)
        val activity = controller.setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
