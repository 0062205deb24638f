/*
 * Runnable that keeps taking tasks from runner and running them through d_2.a, logging start,
 * finish and failure timings when FINE logging is on. It returns once c() yields no task, and a
 * failing task ends the loop by rethrowing.
 */
package app.taskrunner

import app.flow.j3_2
import app.taskrunner.d_2
import java.util.logging.Level

class TaskRunnerLoop(val runner: d_2) : Runnable {

  override fun run() {
    while (true) {
      // c() runs while holding runner's monitor.
      val task = synchronized(runner) {
        runner.c()
      } ?: return
      // Each task handed out here must already have a queue, or !! throws.
      val queue = task.queue!!

      // The flag is read once per task; startNanos stays -1 when logging is off and is then never
      // used.
      val loggingEnabled = d_2.i.isLoggable(Level.FINE)
      var startNanos = -1L
      if (loggingEnabled) {
        startNanos = System.nanoTime()
        j3_2.b(task, queue, "starting")
      }

      try {
        try {
          d_2.a(runner, task)
        } catch (thrown: Throwable) {
          // On failure, hand this loop to the runner's executor again before rethrowing.
          runner.a.a(this)
          throw thrown
        }
      } catch (thrown: Throwable) {
        if (loggingEnabled) {
          j3_2.b(task, queue, "failed a run in ${j3_2.c(System.nanoTime() - startNanos)}")
        }
        throw thrown
      }

      if (loggingEnabled) {
        j3_2.b(task, queue, "finished run in ${j3_2.c(System.nanoTime() - startNanos)}")
      }
    }
  }
}
