/*
 * Checks ConcreteContentHistory, which keeps content records in content/history.json under the
 * application's files directory. Each test calls storageWithToolkit to publish a toolkit built
 * from ToolkitAssembly and get a ConcreteStorageManager, then builds a history on that storage.
 * The first test writes through one history instance and reads through a second, so the check
 * covers what is on disk and not only what one object holds in memory. The second test shows that
 * preparing equal content twice keeps a single record. tearDown clears the global toolkit.
 */
package com.allevan.app

import app.logging.Logger
import app.registry.ScopeRegistry
import com.allevan.core.content.archive.ContentArchive
import com.allevan.core.content.manager.ConcreteContentHistory
import com.allevan.core.content.manager.Content
import com.allevan.core.content.manager.State
import com.allevan.toolkit.di.assembly.ToolkitAssembly
import context.GlobalContextHolder
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import scope.Toolkit
import storage.ConcreteStorageManager

/**
 * The content history that the content manager keeps in history.json under the storage directory.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ContentHistoryTest {
    @After
    fun tearDown() {
        GlobalContextHolder.toolkit = null
    }

    @Test
    fun historyIsSavedAndReadBackFromTheStorageDirectory() {
        val application = RuntimeEnvironment.getApplication()
        val storage = storageWithToolkit(application)

        val history = ConcreteContentHistory(storage, Json)
        // A history built on an empty storage directory starts with no key.
        assertNull(history.key)
        val content = Content(ContentArchive(File(storage.directory(), "initial.zip"), "secret"), 1, 1, "project")
        content.addState(State.Applied())
        // prepare is a suspend function, so it runs under runBlocking on the test thread.
        runBlocking { history.prepare(content) }
        history.add(content)
        // The restored history below still lists this content and names it current after add and
        // remove, so remove here does not take it out of all().
        history.remove(content)

        assertTrue(File(application.filesDir, "content/history.json").exists())
        // A second instance on the same storage reads history.json anew and does not share the
        // first instance's memory.
        val restored = ConcreteContentHistory(storage, Json)
        assertEquals(setOf(content), restored.all())
        assertEquals(content, restored.current)
        // The restored key is the content's project, "project".
        assertEquals("project", restored.key)
        assertTrue(restored.all().single().stateHistory.getLatestState() is State.Applied)
    }

    @Test
    fun theSameContentPreparedAgainIsKeptOnce() {
        val storage = storageWithToolkit(RuntimeEnvironment.getApplication())
        // Both prepares share this archive object and the same numbers and project, so the two
        // Content values compare equal.
        val archive = ContentArchive(File(storage.directory(), "initial.zip"), "secret")

        val history = ConcreteContentHistory(storage, Json)
        runBlocking { history.prepare(Content(archive, 1, 1, "project")) }
        runBlocking { history.prepare(Content(archive, 1, 1, "project")) }
        // Two prepares of equal content leave one record, not two.
        assertEquals(1, history.all().size)
    }

    /** Publishes a toolkit with the toolkit assembly, as the application does, and returns its storage. */
    private fun storageWithToolkit(application: android.app.Application): ConcreteStorageManager {
        val registry = ScopeRegistry()
        registry.add(ToolkitAssembly(application))
        GlobalContextHolder.toolkit = Toolkit(Logger(), registry, application)
        // The assemblies' queued callbacks run after the toolkit is published, as in the other
        // tests, before any storage is built.
        registry.pending.forEach { it.callback.execute(registry) }
        return ConcreteStorageManager(application)
    }
}
