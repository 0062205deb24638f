/*
 * Singleton overriding a and b. b runs entirely while holding the lock on client.B and removes the
 * entry stored for id. It then either answers through callback or hands the entry to the object
 * from client.w(), through D or x, depending on client.E(q0_2.f).
 */
package app.notification

import g10.c_2
import app.schedule.util.e1_2
import app.schedule.util.f1_2
import app.schedule.util.j1_2
import app.schedule.util.n1_2
import app.schedule.util.o_2
import app.schedule.util.p2_2
import app.schedule.util.t0_2
import l9.q0_2

/**
 * This object implements the members of o_2 and c_2 (its notificationRepository extension is in
 * NotificationRepository.kt).
 */
object LocationListenerHelper : o_2, c_2 {

    /**
     * Always throws, so every call ends with an UnsupportedOperationException.
     */
    @JvmStatic
    fun unsupported() {
        throw UnsupportedOperationException()
    }

    override fun a(value: Any?): Any? {
        // A non-Throwable argument fails here with ClassCastException before the call below runs.
        val throwable = value as Throwable
        k10.h_2.d.b()
        return throwable
    }

    override fun b(
        client: f1_2,
        id: q8.h_2.a_2,
        hasActiveListeners: Boolean,
        callback: w9.l_2
    ) {
        synchronized(client.B) {
            val clientEntry = client.B.remove(id) as e1_2?
            if (clientEntry == null) {
                // No entry for id: callback.b receives false and nothing else happens.
                callback.b(false)
                return
            }
            clientEntry.e.a().a()
            if (hasActiveListeners) {
                if (client.E(q0_2.f)) {
                    val locationManager = client.w() as p2_2
                    val identityHashCode = System.identityHashCode(clientEntry)
                    // The prefix "ILocationListener@" is 18 characters long. For hash 12345 the
                    // capacity is 5 + 18 = 23, and the name is "ILocationListener@12345".
                    val capacity = identityHashCode.toString().length + 18
                    val name = StringBuilder(capacity).append("ILocationListener@").append(identityHashCode)
                        .toString()
                    val listenerInternal = j1_2(1, null, clientEntry, null, name)
                    locationManager.D(listenerInternal, h9.q0_2(true, callback))
                } else {
                    val locationManager = client.w() as p2_2
                    val activityCallback = t0_2(true, callback)
                    locationManager.x(n1_2(2, null, clientEntry, null, null, activityCallback, null))
                }
            } else {
                // Without active listeners, the entry is only removed and callback.b receives
                // true.
                callback.b(true)
            }
        }
    }
}
