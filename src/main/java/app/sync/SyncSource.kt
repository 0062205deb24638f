package app.sync

import app.work.TaskRunner

interface SyncSource {
    /**
     * createSession and cancelTimer both identify work by the same timerId.
     */
    fun createSession(timerId: Long, request: SessionRequest): wy.b_2?
    fun cancelTimer(timerId: Long)
    fun updateItems(items: List<SessionAsset>)
    fun isReady(): Boolean
    suspend fun resolve(): SyncResult?
    fun onEvent(callback: TaskRunner)
}
