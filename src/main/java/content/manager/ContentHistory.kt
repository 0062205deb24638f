package content.manager

import com.allevan.core.content.manager.Content
import wy.a1_2
import wy.k1_2

interface ContentHistory {
    fun add(content: Content)
    suspend fun prepare(content: Content)
    suspend fun saveHistory()
    /**
     * current() and latest() may both return null.
     */
    fun current(): Content?
    fun latest(): Content?
    fun flow(): k1_2
    fun all(): Set<Content>
    fun remove(content: Content)
    fun key(): String
    fun stateFlow(): a1_2
}
