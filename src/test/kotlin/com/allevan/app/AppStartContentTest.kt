package com.allevan.app

import allevan.draftcontent.DraftContentManager
import app.initialcontent.ContentInitializer
import app.localstorage.ProjectLocalStorage
import app.logging.Logger
import app.registry.BindingScope
import app.registry.ScopeRegistry
import com.allevan.core.content.initialcontent.RunConfiguration
import com.allevan.core.content.manager.State
import com.allevan.core.recipe.CoreConfigurationHolder
import com.allevan.core.recipe.RecipeRepository
import com.allevan.toolkit.di.assembly.ToolkitAssembly
import content.manager.ContentDescriptor
import content.manager.ContentManager
import context.GlobalContextHolder
import contentmanager.CacheCleaner
import java.io.File
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.runBlocking
import localization.LocalizationService
import localization.localize
import ns.DefaultAssemblies
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import scope.Toolkit
import session.SessionManager

/**
 * The content part of KibaApplication.onCreate through the application's own assemblies: the
 * content initialiser and the session manager resolved from the registry apply the bundled
 * initial content.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartContentTest {
    @After
    fun tearDown() {
        GlobalContextHolder.toolkit = null
    }

    /** Stands for DraftContentAssembly's binding, which is not in the build yet: no draft content. */
    private class NoDraft : DraftContentManager {
        override suspend fun setPasscode(passcode: String) {}
        override fun clearPasscode() {}
        override fun passcodeFlow(): Flow<String?>? = null
        override val passcode: String? = null
        override fun getProjectPasscode(project: String): String? = null
    }

    @Test
    fun initialiserAndSessionFromTheRegistryApplyTheBundledContent() {
        val application = RuntimeEnvironment.getApplication()
        val registry = ScopeRegistry()
        registry.add(ToolkitAssembly(application))
        registry.add(*(DefaultAssemblies.all + listOf(MainAppAssembly())).toTypedArray())
        // DraftContentAssembly and CoreAssembly are not in the build yet: their bindings as they make them
        registry.bind(DraftContentManager::class, BindingScope.PROVIDER, Unit) { NoDraft() }
        registry.bind(RecipeRepository::class, BindingScope.SINGLETON, Unit) { RecipeRepository() }
        registry.bind(CoroutineScope::class, BindingScope.SINGLETON, "singleThreadScope") {
            CoroutineScope(Executors.newSingleThreadExecutor().asCoroutineDispatcher())
        }
        GlobalContextHolder.toolkit = Toolkit(Logger(), registry, application)
        registry.pending.forEach { it.callback.execute(registry) }

        // As KibaApplication.onCreate does
        runBlocking {
            GlobalContextHolder.resolve<ContentInitializer>().initialize()
            GlobalContextHolder.resolve<SessionManager>().resume(true)
        }

        val contentManager = GlobalContextHolder.resolve<ContentManager>()
        assertSame(contentManager, GlobalContextHolder.resolve<ContentManager>())
        val applied = contentManager.latest()!!
        assertEquals("floridasupercon", applied.project)
        assertTrue(applied.stateHistory.getLatestState() is State.Applied)
        assertEquals(1, contentManager.findAll("floridasupercon").size)
        assertEquals("floridasupercon", GlobalContextHolder.resolve<ContentDescriptor>().name)
        assertEquals("floridasupercon", GlobalContextHolder.resolve<RunConfiguration>().content.project)
        assertEquals("Home", GlobalContextHolder.resolve<LocalizationService>().localize("tabBar.home"))
        assertTrue(File(application.filesDir, "content/history.json").readText().contains("Applied"))

        // The bindings the content chain resolves
        GlobalContextHolder.resolve<CacheCleaner>()
        GlobalContextHolder.resolve<ProjectLocalStorage>()
        GlobalContextHolder.resolve<ProjectLocalStorage>("ConfigurationLocalStorage")
        assertSame(GlobalContextHolder.resolve<CoreConfigurationHolder>(), GlobalContextHolder.resolve<CoreConfigurationHolder>())
        assertSame(GlobalContextHolder.resolve<SessionManager>(), GlobalContextHolder.resolve<SessionManager>())
    }
}
