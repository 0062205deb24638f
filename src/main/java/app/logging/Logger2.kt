/*
 * One log method takes a level, message, optional category, throwable and varargs.
 */
package app.logging

interface Logger2 {

  fun log(
    logLevel: LogLevel,
    message: String,
    categoryName: String?,
    throwable: Throwable?,
    vararg arguments: Any?,
  )

}
