package app.geolocation

import app.logging.error

class CallbackHandler(val kind: Int, val owner: Any, val payload: Any) : (Any?) -> Unit {

    /**
     * Kind 0 completes a geofence removal task; any other kind toggles a performer card's
     * favourite state.
     */
    override fun invoke(arg: Any?): Unit {
        when (kind) {
            0 -> return run {
                val b1 = owner as GoogleGeolocationProvider
                @Suppress("UNCHECKED_CAST")
                val c = payload as () -> Unit
                val e = arg as Throwable?
                if (e != null) {
                    b1.logger.error("removeGeofences failed: " + e.message, e)
                } else {
                    c.invoke()
                }
                Unit
            }

            // The other kind (a performer card's favourite toggle) was merged here from another
            // lambda class; it is not a geolocation callback.
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
