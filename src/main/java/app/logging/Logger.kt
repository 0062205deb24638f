/*
 * The message is formatted once, then handed to every tree while the trees list is locked.
 */
package app.logging

import app.logtree.LogTree

/**
 * Hands every message to each of its [trees].
 */
class Logger : Logger2 {
    val trees = ArrayList<LogTree>()

    override fun log(
        logLevel: LogLevel,
        message: String,
        categoryName: String?,
        throwable: Throwable?,
        vararg arguments: Any?,
    ) {
        // Without arguments the message is not formatted, so a literal % in it passes through
        // unchanged.
        val text = if (arguments.isEmpty()) message else message.format(*arguments)
        synchronized(trees) {
            trees.forEach { it.log(logLevel, text, categoryName, throwable) }
        }
    }
}
