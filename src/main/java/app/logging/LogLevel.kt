/*
 * Severity of a log message; ConsoleLogTree maps each one to an Android priority.
 */
package app.logging

enum class LogLevel {
    DEBUG,
    INFO,
    WARN,
    ERROR
}
