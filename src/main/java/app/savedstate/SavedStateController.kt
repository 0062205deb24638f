/*
 * Holds a queue, an insertion-ordered map of providers, and attach and restore flags for a
 * StateOwner. performAttach may succeed only once, and only while owner.b().d equals INITIALIZED;
 * it runs the attach callback and then registers a SavedStateObserver.
 */
package app.savedstate

import android.os.Bundle

import androidx.lifecycle.k_2
import androidx.lifecycle.l0_2

import state.StateOwner

import tasks.TaskQueue

class SavedStateController(
  val owner: StateOwner,
  val attachCallback: l0_2,
) {
  val queue = TaskQueue()

  val providers: LinkedHashMap<Any, Any> =
    LinkedHashMap()

  var restored = false

  var attached = false

  var restoredState: Bundle? = null

  var allowRestore: Boolean = true

  fun performAttach() {
    check(owner.b().d == k_2.b_2.INITIALIZED) {
      "Restarter must be created only during owner's initialization stage"
    }
    // A second successful call fails here with IllegalStateException.
    check(!attached) { "SavedStateRegistry was already attached." }
    attachCallback.invoke()
    owner.b().a(SavedStateObserver(this))
    // The flag is set last, so if the callback or the registration throws, attached stays false.
    attached = true
  }
}
