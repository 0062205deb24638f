package content.manager

import com.allevan.core.content.manager.Content

interface ContentProcessor {
    /**
     * Each step suspends and reports success as a Boolean.
     */
    suspend fun clean(content: Content): Boolean
    suspend fun open(content: Content): Boolean
    suspend fun apply(content: Content, collectionFiles: Set<String>): Boolean
    suspend fun process(content: Content, collectionFiles: Set<String>): Boolean
}
