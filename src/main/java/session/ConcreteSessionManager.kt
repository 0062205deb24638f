package session

import allevan.draftcontent.DraftContentManager
import app.di2.RootLayoutManager
import app.initialcontent.ContentInitializer
import app.logging.Logger2
import app.provider.ContentProvider
import app.resolve.Lookup
import com.allevan.core.recipe.RecipeRepository
import content.manager.ContentManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import ota.OtaManager

/**
 * Runs the session's pause and resume sequences on [scope], the single-thread scope, so that they
 * never overlap. The first resume initialises the content; later ones ask the content server for
 * newer content and apply pending content. A change of the draft passcode does the same at once
 * and rebuilds the root.
 */
class ConcreteSessionManager(
    val recipeStore: RecipeRepository,
    val initializer: ContentInitializer,
    val contentManager: ContentManager,
    val draftContentManager: DraftContentManager,
    val contentProviderLookup: Lookup<ContentProvider>,
    val rootLayoutManagerLookup: Lookup<RootLayoutManager>,
    val otaManagerLookup: Lookup<OtaManager>,
    val scope: CoroutineScope,
    val logger: Logger2,
) : SessionManager {
    /**
     * Set until the initial content has been initialised; cleared by [ApplyContentIfNeeded].
     */
    var needsInitialization: Boolean = true

    /**
     * Looked up on first use: the root layout is built after the session has resumed.
     */
    val rootLayoutManager: RootLayoutManager
        get() = rootLayoutManagerLookup.resolve()

    /**
     * The job of a pause or resume sequence, and which of the two it is.
     */
    class SequenceJob(val resuming: Boolean, val job: Job)

    private var resumed = false

    init {
        scope.launch {
            draftContentManager.passcodeFlow()?.distinctUntilChanged()?.drop(1)?.collect { passcode ->
                updateContent()
                DraftContentToggleListener(this@ConcreteSessionManager)(passcode.orEmpty())
            }
        }
    }

    /**
     * Prepares newer content from the content server, if any; until the core configuration names
     * an OTA project there is no OTA manager, and nothing is asked.
     */
    suspend fun updateContent() {
        val otaManager = try {
            otaManagerLookup.resolve()
        } catch (e: Exception) {
            return
        }
        otaManager.update()
    }

    /**
     * Starts the sequence that moves the session to resumed or paused. Returns null when the
     * session is already in that state, so there is nothing to wait for.
     */
    fun sequenceJob(resuming: Boolean): SequenceJob? = synchronized(this) {
        if (resumed == resuming) return null
        resumed = resuming
        SequenceJob(resuming, scope.launch { if (resuming) updateContent() })
    }

    override suspend fun pause() {
        PauseSequence(this).run()
    }

    override suspend fun resume(restoreOnly: Boolean) {
        ResumeSequence(this, restoreOnly).run()
    }
}
