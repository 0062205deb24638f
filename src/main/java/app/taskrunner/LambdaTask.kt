/*
 * Cancelable task whose every run invokes block and returns -1.
 */
package app.taskrunner

class LambdaTask(
  name: String,
  block: j00.e_2.c_2,
) : Task(name, cancelable = true) {
  val block: () -> Unit = block

  override fun runOnce(): Long {
    block.invoke()
    return -1L
  }
}
