/*
 * Abstraction for any source that can supply a ZoneId on demand.
 */
package app.timezone

import java.time.ZoneId

public interface ZoneIdProvider {

    public fun getZoneId(): ZoneId
}
