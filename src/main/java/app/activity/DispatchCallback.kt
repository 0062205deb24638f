/*
 * Acts as a one-argument callback whose branch is fixed by the kind chosen at construction. The
 * target is cast to the type that branch expects, so a mismatched pairing throws
 * ClassCastException. Kind 0 ignores its argument and returns Unit; other kinds need a Boolean
 * argument and return a Boolean.
 */
package app.activity

import com.allevan.lorroren.rootview.RootViewStore
import n2.i
import n2.q_2
import u0.s_2

/**
 * Kind 0 handles a back press for the main activity; any other kind updates the node's handle
 * and reports whether one was present.
 */
class DispatchCallback(private val target: Any, private val kind: Int) :
  (Any?) -> Any {

  override fun invoke(arg: Any?): Any {
    when (kind) {
      0 -> {
        val activity = target as MainActivityBase

        val activeContext = RootViewStore.activeContext
        if (activeContext == null || !activeContext.g) {
          val containedNavigationControllers =
            MainActivityBase.findNavigationControllers(activity.i())

          // The first controller whose child manager reports I() above zero receives the press;
          // when there is none, the task is sent to the background instead.
          val controller = containedNavigationControllers.firstOrNull { it.childManager.I() > 0 }
          if (controller != null) {
            val manager = controller.childManager
            manager.z(manager.o_2(-1, 0), false)
          } else {
            activity.moveTaskToBack(true)
          }
        } else {
          activeContext.c()
        }
        return Unit
      }

      else -> {
        val node = target as s_2
        val enabled = arg as Boolean
        var handled = true

        val handle = node.S
        if (handle == null) {
          handled = false
        } else {
          handle.c = enabled
          i.f(node).e0()
          i.f(node).c0()

          q_2.a(node)
        }
        return handled
      }
    }
  }
}
