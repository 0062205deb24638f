/*
 * Each LogLevel is mapped to the matching android.util.Log priority and written with Log.println.
 */
package app.logtree

import android.util.Log
import app.logging.LogLevel

/**
 * Writes log messages to Android's log.
 */
class ConsoleLogTree : LogTree() {
    override fun log(priority: LogLevel, message: String, tag: String?, throwable: Throwable?) {
        val level = when (priority) {
            LogLevel.DEBUG -> Log.DEBUG
            LogLevel.INFO -> Log.INFO
            LogLevel.WARN -> Log.WARN
            LogLevel.ERROR -> Log.ERROR
        }
        // A message without a tag uses "Kiba"; a throwable's stack trace goes on a new line, since
        // println takes no throwable.
        Log.println(level, tag ?: "Kiba", if (throwable == null) message else message + "\n" + Log.getStackTraceString(throwable))
    }
}
