/*
 * Receives messages that a web page posts through a JavaScript interface. Each JSON string is
 * decoded into a RegistrationResponse using the Json resolved from the global context, and the
 * result goes to onRegistered.
 */
package app.modules

import android.webkit.JavascriptInterface
import scope.ScopeResolver
import context.GlobalContextHolder
import app.logging.log
import app.params.ParamsHolder
import app.resolve.unwrap
import com.allevan.pelvalia.account.registration.model.RegistrationResponse
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

class RegistrationBridge(val onRegistered: (RegistrationResponse) -> Unit) {

    /**
     * WebView calls JavaScript interface methods on a background thread, not the main thread, so
     * onRegistered also runs there.
     */
    @JavascriptInterface
    fun postMessage(jsonDataObjAsStr: String) {
        val resolver = GlobalContextHolder.get()
        val decoder: Json = (resolver as ScopeResolver).resolveProvider(Json::class, Unit, ParamsHolder()).unwrap()
        val data = try {
            decoder.decodeFromString(RegistrationResponse.serializer(), jsonDataObjAsStr)
        } catch (e: SerializationException) {
            (GlobalContextHolder.get() as ScopeResolver).logger
                .log("String decoding of ${RegistrationResponse::class.java} went wrong: ${e.message}")
            // Input that fails to decode is logged with the serializer's message and rethrown, so
            // onRegistered is never called for it.
            throw e
        }
        onRegistered(data)
    }
}
