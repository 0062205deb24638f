package com.allevan.app

import app.config.AppConfigRepository
import app.localstorage.ProjectLocalStorage
import app.preferences.configurationRepositoryOf
import app.remotestate.CMSRemoteStateDispatcher
import app.remotestate.RemoteStateStorage
import com.allevan.core.content.manager.State
import com.allevan.core.recipe.RecipeRepository
import com.allevan.lorroren.interests.recipe.InterestsConfigurationStore
import com.allevan.lorroren.widgets.WidgetCollectionConfigurationStore
import content.manager.ContentManager
import context.GlobalContextHolder
import java.io.File
import kotlinx.coroutines.CoroutineScope
import localization.LocalizationService
import localization.localize
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import session.SessionManager
import testing.waitFor

/**
 * Robolectric starts the application from the manifest: KibaApplication.onCreate fills the
 * registry from the program's assemblies, applies the bundled initial content and resumes the
 * session.
 */
@RunWith(RobolectricTestRunner::class)
class KibaApplicationTest {
    @Test
    fun theStartAppliesTheInitialContentAndPublishesTheToolkit() {
        val application = RuntimeEnvironment.getApplication()
        assertTrue(application is KibaApplication)

        // The initial content was applied
        val contentManager = GlobalContextHolder.resolve<ContentManager>()
        val applied = contentManager.latest()!!
        assertEquals("floridasupercon", applied.project)
        assertTrue(applied.stateHistory.getLatestState() is State.Applied)
        assertTrue(File(application.filesDir, "content/history.json").readText().contains("Applied"))
        assertEquals("Home", GlobalContextHolder.resolve<LocalizationService>().localize("tabBar.home"))

        // What the start bound resolves through the global holder
        assertSame(contentManager, (application as KibaApplication).contentManager)
        assertSame(GlobalContextHolder.resolve<SessionManager>(), GlobalContextHolder.resolve<SessionManager>())
        assertSame(GlobalContextHolder.resolve<RemoteStateStorage>(), GlobalContextHolder.resolve<RemoteStateStorage>())
        assertSame(GlobalContextHolder.resolve<RecipeRepository>(), GlobalContextHolder.resolve<RecipeRepository>())
        GlobalContextHolder.resolve<CoroutineScope>("singleThreadScope")
        GlobalContextHolder.resolve<AppConfigRepository>()

        // The start's registration entry went to the dispatcher; it is queued once a Core
        // configuration (with the remote-state batch size) is applied, which the bundled content
        // does not carry.
        assertTrue(GlobalContextHolder.resolve<RemoteStateStorage>() is CMSRemoteStateDispatcher)
    }

    @Test
    fun aSecondStartReadsBackEveryRecipeConfigurationTheFirstSaved() {
        // Each recipe's configuration holder saves its configuration into one stored map, which the
        // next start reads first; all of those the first start applied reach it.
        val saved = configurationRepositoryOf(GlobalContextHolder.resolve<ProjectLocalStorage>("ConfigurationLocalStorage").valueCache).savedConfigurations
        waitFor { saved.get().takeIf { it.size > 10 && null !in it.values } }

        testing.startAgain()
        assertNotNull(GlobalContextHolder.resolve<InterestsConfigurationStore>().config.value)
        assertNotNull(GlobalContextHolder.resolve<WidgetCollectionConfigurationStore>().config.value)
    }
}
