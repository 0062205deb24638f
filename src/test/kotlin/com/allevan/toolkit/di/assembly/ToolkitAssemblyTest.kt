package com.allevan.toolkit.di.assembly

import android.content.Context
import app.config.AppConfigRepository
import app.logging.LogLevel
import app.logging.Logger
import app.logging.Logger2
import app.logtree.ConsoleLogTree
import app.logtree.LogTree
import allevan.draftcontent.DraftContentManager
import app.registry.BindingScope
import app.registry.ScopeRegistry
import kotlinx.coroutines.flow.Flow
import context.GlobalContextHolder
import firebase.FirebaseLogTree
import kotlinx.serialization.StringFormat
import kotlinx.serialization.json.Json
import ns.DefaultAssemblies
import com.allevan.app.MainAppAssembly
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import scope.Toolkit

/**
 * The registration half of KibaApplication.onCreate: ToolkitAssembly and DefaultAssemblies go
 * into a ScopeRegistry, the Toolkit is published, and the start's bindings resolve through
 * GlobalContextHolder.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ToolkitAssemblyTest {
    @After
    fun tearDown() {
        GlobalContextHolder.toolkit = null
    }

    private class NoDraft : DraftContentManager {
        override suspend fun setPasscode(passcode: String) {}
        override fun clearPasscode() {}
        override fun passcodeFlow(): Flow<String?>? = null
        override val passcode: String? = null
        override fun getProjectPasscode(project: String): String? = null
    }

    @Test
    fun theToolkitBindingsResolveThroughTheGlobalHolder() {
        val application = RuntimeEnvironment.getApplication()
        val logger = Logger()
        logger.trees.addAll(arrayOf<LogTree>(ConsoleLogTree(), FirebaseLogTree()))
        val registry = ScopeRegistry()
        registry.add(ToolkitAssembly(application))
        registry.add(*(DefaultAssemblies.all + MainAppAssembly()).toTypedArray())
        // DraftContentAssembly is not in the build yet; ContentAssembly's content manager needs one
        registry.bind(DraftContentManager::class, BindingScope.PROVIDER, Unit) { NoDraft() }
        GlobalContextHolder.toolkit = Toolkit(logger, registry, application)
        registry.pending.forEach { it.callback.execute(registry) }

        assertSame(application, GlobalContextHolder.resolve<Context>())
        assertSame(logger, GlobalContextHolder.resolve<Logger2>())
        val json = GlobalContextHolder.resolve<Json>()
        assertSame(json, GlobalContextHolder.resolve<StringFormat>())
        assertEquals("1", json.decodeFromString<Map<String, String>>("""{"a":"1","unknown":"2"}""")["a"])
        assertEquals(35, GlobalContextHolder.resolve<AppConfigRepository>().sdkVersion())
        assertTrue(GlobalContextHolder.resolve<AppConfigRepository>().libraryVersion().isNotEmpty())
        assertSame(GlobalContextHolder.resolve<OkHttpClient>(), GlobalContextHolder.resolve<OkHttpClient>())
        GlobalContextHolder.get().logger.log(LogLevel.INFO, "started", "ToolkitAssemblyTest", null)
    }
}
