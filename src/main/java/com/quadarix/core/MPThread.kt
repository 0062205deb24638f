/*
 * Wraps a coroutine dispatcher as a scope that can launch work, tell whether the caller is already
 * on its thread, report that thread's id and be shut down. The companion factories pair either a
 * single-thread executor or a Looper-backed Handler dispatcher with a check and an id provider.
 * Both read the same source: a shared LongRef that the thread factory fills in, or the Looper
 * itself. Callers use execute for coroutines, runOn for Runnables and kill to stop everything.
 */
package com.quadarix.core

import android.annotation.SuppressLint
import android.os.Build
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

open class MPThread(
    val dispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val threadCheck: () -> Boolean = DefaultThreadCheck,
    private val idProvider: () -> Long = DefaultThreadId
    ) : CoroutineScope {

    /**
     * Supervisor parent for every launched coroutine, so one failing block does not cancel its
     * siblings; kill cancels it and with it all children.
     */
    private val scope = SupervisorJob()
    private val context = this.dispatcher + scope
    override val coroutineContext: CoroutineContext
        get() = this.context

    /**
     * Computed on each read; for single-thread instances it stays -1 until the executor has
     * created its thread.
     */
    val id: Long
        get() = this.idProvider.invoke()

    fun isOnThisThread(): Boolean {
        return this.threadCheck.invoke()
    }

    fun execute(block: suspend CoroutineScope.() -> Unit): Job {
        return this.launch {
            block.invoke(this)
        }
    }

    /**
     * After this, execute still returns a Job, but it is launched in a cancelled scope and so is
     * cancelled at once.
     */
    fun kill() {
        this.scope.cancel()
        val currentDispatch = this.dispatcher
        // The shared IO and Default dispatchers are never closed here
        if (currentDispatch is ExecutorCoroutineDispatcher) {
            if (currentDispatch != Dispatchers.IO && currentDispatch != Dispatchers.Default) {
                currentDispatch.close()
            }
        }
    }

    /**
     * Runs inline when the check says the caller is already on the thread, otherwise schedules it
     * on the dispatcher; with the default check, which is always false, it always schedules.
     */
    fun runOn(runnable : Runnable) {
        if (isOnThisThread()) {
            runnable.run()
            return
        }

        launch {
            runnable.run()
        }
    }

    companion object {
        @JvmStatic
        fun createSingleThread(name : String) : MPThread {
            // Mutable holder shared by the thread factory, the check and the id provider; -1 means
            // no thread has been made yet.
            val threadId = Ref.LongRef().apply {
                element = -1L
            }

            // The executor calls this factory only when it needs a thread, on the first submitted
            // task, and again if it must replace its thread, so threadId always tracks the live
            // thread.
            val executor = Executors.newSingleThreadExecutor { runnable ->
                createThread(name, threadId, runnable)
            }

            return MPThread(
                dispatcher = executor.asCoroutineDispatcher(),
                threadCheck = ThreadIdMatchCheck(threadId),
                idProvider = ThreadIdProvider(threadId)
            )
        }

        @JvmStatic
        fun fromLooper(looper : Looper): MPThread {
            val handler = Handler(looper)
            return MPThread(
                dispatcher = handler.asCoroutineDispatcher(),
                threadCheck = LooperThreadCheck(looper),
                idProvider = LooperThreadIdProvider(looper)
            )
        }

        @SuppressLint("NewApi")
        private fun createThread(name: String, threadId: Ref.LongRef, runnable: Runnable): Thread {
            val thread = Thread(runnable, name)
            // Stored before the thread starts, so the check already holds for the first task it
            // runs.
            threadId.element = thread.id
            return thread
        }

        private class ThreadIdMatchCheck(private val threadId : Ref.LongRef) : Function0<Boolean> {
            override fun invoke(): Boolean {
                val currentThread = Thread.currentThread()
                return currentThread.id == threadId.element
            }
        }

        private class ThreadIdProvider(private val threadId : Ref.LongRef) : Function0<Long> {
            override fun invoke(): Long {
                return threadId.element
            }
        }

        private class LooperThreadCheck(private val looper: Looper) : Function0<Boolean> {
            override fun invoke(): Boolean {
                // True only on the thread that owns this looper, since myLooper is null or another
                // looper elsewhere.
                return Looper.myLooper() == this.looper
            }
        }

        private class LooperThreadIdProvider(private val looper: Looper) : Function0<Long> {
            override fun invoke(): Long {
                return this.looper.getThread().getId()
            }
        }
    }

    /**
     * Default for instances built with the plain constructor: never on the thread.
     */
    private object DefaultThreadCheck : Function0<Boolean> {
        override fun invoke(): Boolean {
            return false
        }
    }

    private object DefaultThreadId : Function0<Long> {
        override fun invoke(): Long {
            return -1L
        }
    }
}
