/*
 * Declares a history of Content that can be added to, prepared, removed from, listed and saved,
 * exposing current and last entries plus a content state flow and a string shared flow.
 */
package content.manager

import com.allevan.core.content.manager.Content
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

interface ContentHistory {
    fun add(content: Content?)
    suspend fun prepare(content: Content)
    suspend fun saveHistory()
    /**
     * current and last may both be null.
     */
    val current: Content?
    val last: Content?
    fun flow(): MutableStateFlow<Content?>
    fun all(): Set<Content>
    fun remove(content: Content?)
    val key: String?
    fun stateFlow(): MutableSharedFlow<String?>
}
