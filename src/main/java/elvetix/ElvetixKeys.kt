/*
 * Gives the deferred-command key type one shared, lazily created elvetix key.
 */
package elvetix

import com.allevan.core.deferredcommand.DeferredCommandKey

val DeferredCommandKey.Companion.elvetix: DeferredCommandKey by lazy { DeferredCommandKey() }
