/*
 * Named unit of work; queue starts null and nextExecuteNanos at -1.
 */
package app.taskrunner

import app.taskrunner.c_2

abstract class Task(
  val name: String,
  val cancelable: Boolean,
) {
  var queue: c_2? = null

  var nextExecuteNanos = -1L

  abstract fun runOnce(): Long

  final override fun toString() = name
}
