/*
 * Runs the bundled initial content through the content pipeline, wired by hand in the test instead
 * of by the application class. A registry is filled from ToolkitAssembly, the default assemblies
 * and MainAppAssembly, plus a DraftContentManager without a passcode, and is then published with
 * its pending callbacks run. The run configuration is loaded from storage, and a
 * RecipeContentManager is built from a content manager, a selector, a history, a fixed core
 * configuration and a cache cleaner that records its calls. InitialContent then installs the
 * archive. The checks cover localization, the applied state, the cleaner call, the files on disk
 * and a second initialize that adds nothing.
 */
package com.allevan.app

import allevan.draftcontent.DraftContentManager
import app.logging.Logger
import app.logging.Logger2
import app.registry.BindingScope
import app.registry.ScopeRegistry
import com.allevan.core.content.initialcontent.InitialContent
import com.allevan.core.content.initialcontent.RunConfiguration
import com.allevan.core.content.initialcontent.RunConfigurationLoader
import com.allevan.core.content.manager.ConcreteContentHistory
import com.allevan.core.content.manager.ContentManager
import com.allevan.core.content.manager.ContentSelector
import com.allevan.core.content.manager.RecipeContentManager
import com.allevan.core.content.manager.State
import com.allevan.core.localization.recipe.Recipe
import com.allevan.core.recipe.CoreConfiguration
import com.allevan.core.recipe.RecipeConfigProvider
import com.allevan.toolkit.di.assembly.ToolkitAssembly
import context.GlobalContextHolder
import contentmanager.CacheCleaner
import java.io.File
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import localization.LocalizationService
import localization.localize
import ns.DefaultAssemblies
import com.allevan.app.MainAppAssembly
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import scope.Toolkit
import secrets.Secrets
import storage.ConcreteStorageManager

/**
 * Content sync from the bundled initial content: the run configuration and the archive ship in the
 * app's assets; the archive is opened, its recipes processed and handed out, and the history kept.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class InitialContentSyncTest {
    @After
    fun tearDown() {
        GlobalContextHolder.toolkit = null
    }

    /**
     * It has no passcode and no passcode flow and returns null for every project; setting or
     * clearing a passcode does nothing.
     */
    private class NoDraft : DraftContentManager {
        override suspend fun setPasscode(passcode: String) {}
        override fun clearPasscode() {}
        override fun passcodeFlow(): Flow<String?>? = null
        override val passcode: String? = null
        override fun getProjectPasscode(project: String): String? = null
    }

    /**
     * The configuration is a single fixed CoreConfiguration, exposed only as a read-only StateFlow
     * so nothing outside sets it.
     */
    private class Config : RecipeConfigProvider {
        override val config: StateFlow<CoreConfiguration?> =
            MutableStateFlow(CoreConfiguration(contentConfig = CoreConfiguration.ContentConfig(3600)))
    }

    @Test
    fun bundledContentIsOpenedAndItsRecipesApplied() {
        val application = RuntimeEnvironment.getApplication()
        val registry = ScopeRegistry()
        registry.add(ToolkitAssembly(application))
        // The spread operator passes every default assembly and MainAppAssembly as separate
        // arguments to add.
        registry.add(*(DefaultAssemblies.all + MainAppAssembly()).toTypedArray())
        // DraftContentAssembly is not in the build yet; ContentAssembly's content manager needs one
        registry.bind(DraftContentManager::class, BindingScope.PROVIDER, Unit) { NoDraft() }
        GlobalContextHolder.toolkit = Toolkit(Logger(), registry, application)
        // Callbacks run only after publication, so resolves made inside them go through this
        // toolkit.
        registry.pending.forEach { it.callback.execute(registry) }
        val json = GlobalContextHolder.resolve<Json>()
        val logger = GlobalContextHolder.resolve<Logger2>()
        val storage = ConcreteStorageManager(application)

        // runBlocking takes the loader as its block, so RunConfigurationLoader is itself a suspend
        // function that yields the RunConfiguration; EmptyCoroutineContext adds nothing to the
        // context.
        val runConfiguration: RunConfiguration =
            runBlocking(EmptyCoroutineContext, RunConfigurationLoader(storage, json, null))
        assertEquals("floridasupercon", runConfiguration.content.project)

        // Each set the manager asks the cleaner to keep is appended here, which lets the test
        // check how many times clean ran and with what.
        val cleaned = mutableListOf<Set<String>>()
        val manager = RecipeContentManager(
            ContentManager(storage),
            ContentSelector(runConfiguration.content.schema, NoDraft()),
            ConcreteContentHistory(storage, json),
            Config(),
            object : CacheCleaner {
                override suspend fun clean(projectsToKeep: Set<String>) {
                    cleaned.add(projectsToKeep)
                }
            },
            logger
        )
        // The listener is the Recipe bound under the "recipe" qualifier, and it is set before
        // initialize so it is in place when content is handed out.
        manager.setListener(GlobalContextHolder.resolve<Recipe>("recipe"))
        // The secrets map is empty.
        val initializer = InitialContent(manager, runConfiguration.content, Secrets(emptyMap()), storage, logger)
        runBlocking { initializer.initialize() }

        assertEquals("Home", GlobalContextHolder.resolve<LocalizationService>().localize("tabBar.home"))
        val applied = manager.latest()!!
        assertEquals("floridasupercon", applied.project)
        assertTrue(applied.stateHistory.getLatestState() is State.Applied)
        // names() plus the applied project equals a one-element set, so names() holds nothing
        // other than "floridasupercon".
        assertEquals(setOf("floridasupercon"), manager.names().plus(applied.project))
        // A list with one set shows clean ran exactly once and kept only the applied project.
        assertEquals(listOf(setOf("floridasupercon")), cleaned)
        // Processed output is written under content/<project>/1/processed, here the English
        // localization file.
        assertTrue(File(application.filesDir, "content/floridasupercon/1/processed/localization/en.json").exists())
        assertTrue(File(application.filesDir, "content/history.json").readText().contains("Applied"))

        // A second start finds the content and installs nothing
        runBlocking { initializer.initialize() }
        // After the second initialize there is still one record for the project, not two.
        assertEquals(1, manager.findAll("floridasupercon").size)
    }
}
