/*
 * Holds the program's worker threads: a shared pool for background posts, three named
 * single-thread MPThreads (SDK main, location service, render) and one bound to Android's main
 * looper. Static helpers send work to each and tell which one the caller is on. A mock thread,
 * once set, counts as the main thread and takes coroutine blocks sent to the UI thread.
 */
package com.quadarix.core

import android.os.Looper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object MPThreadManager {
    private val processorCount = Runtime.getRuntime().availableProcessors()
    /**
     * At least 3 core threads; on 8 or more processors, half of them, so 8 gives 4, 16 gives 8 and
     * 6 gives 3.
     */
    private val poolSize = if (processorCount > 7) processorCount / 2 else 3

    /**
     * A SynchronousQueue holds no tasks, so each one goes to an idle thread or to a new one with
     * no upper bound; threads above poolSize end after 20 idle seconds.
     */
    private val executor = ThreadPoolExecutor(
        poolSize, Int.MAX_VALUE, 20, TimeUnit.SECONDS, SynchronousQueue(), PriorityThreadFactory(0)
    )

    private val sdkMainThread = MPThread.createSingleThread("MISDKMainThread")
    /**
     * Null until setMockThread; once set, it is also treated as the main thread.
     */
    private var mockThread: MPThread? = null

    private val locationServiceThread = MPThread.createSingleThread("MISDKLocationServiceThread")
    private val renderThread = MPThread.createSingleThread("MISDKRenderThread")

    private val uiThread = MPThread.fromLooper(Looper.getMainLooper())

    private val executorDispatcher = executor.asCoroutineDispatcher()

    @JvmStatic
    fun getNewThread(runnable: Runnable): Thread {
        return Thread(runnable)
    }

    @JvmStatic
    fun isOnLocationServiceThread(): Boolean {
        return this.locationServiceThread.isOnThisThread()
    }

    @JvmStatic
    fun isOnMainThread(): Boolean {
        return this.uiThread.isOnThisThread() || this.mockThread?.isOnThisThread() == true
    }

    @JvmStatic
    fun isOnRenderThread(): Boolean {
        return this.renderThread.isOnThisThread()
    }

    @JvmStatic
    fun isOnSdkMainThread(): Boolean {
        return this.sdkMainThread.isOnThisThread()
    }

    @JvmStatic
    fun post(runnable: Runnable) {
        // Work posted after shutdown is dropped without error.
        if (!this.executor.isShutdown) {
            this.executor.execute(runnable)
        }
    }

    @JvmStatic
    fun runOnRenderThread(block: suspend CoroutineScope.() -> Unit): Job {
        return renderThread.execute(block)
    }

    val renderDispatcher get(): CoroutineDispatcher = this.renderThread.dispatcher

    fun runOnLocationServiceThread(block: suspend CoroutineScope.() -> Unit): Job {
        return this.locationServiceThread.execute(block)
    }

    @JvmStatic
    fun runOnLocationServiceThread(runnable : Runnable) {
        return this.locationServiceThread.runOn(runnable)
    }

    @JvmStatic
    fun runOnSdkMainThread(runnable: Runnable) {
        return this.sdkMainThread.runOn(runnable)
    }

    fun runOnSdkMainThread(block: suspend CoroutineScope.() -> Unit): Job {
        return this.sdkMainThread.execute(block)
    }

    fun runOnUiThread(block: suspend CoroutineScope.() -> Unit) {
        if (mockThread != null) {
            mockThread?.execute(block)
            return
        }
        this.uiThread.execute(block)
    }

    @JvmStatic
    fun runOnUiThread(runnable: Runnable) {
        // Unlike the block overload, this always targets the main looper and ignores mockThread.
        this.uiThread.runOn(runnable)
    }

    fun setMockThread(thread: MPThread) {
        this.mockThread = thread
    }

    fun post(block: suspend CoroutineScope.() -> Unit) =
        CoroutineScope(this.executorDispatcher).launch {
            block.invoke(this)
        }
}
