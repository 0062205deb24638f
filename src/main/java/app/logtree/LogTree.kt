package app.logtree

import app.logging.LogLevel

/**
 * One destination of the app's log messages.
 */
abstract class LogTree {
    abstract fun log(priority: LogLevel, message: String, tag: String?, throwable: Throwable?)
}
