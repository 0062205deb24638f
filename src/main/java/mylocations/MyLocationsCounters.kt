package mylocations

import com.allevan.lorroren.counter.Counter

/**
 * The counter of "my locations": params {predicate}, the favourite locations that match it.
 */
object MyLocationsCounters {
    val key = Counter.Key("Maps.MyLocations", 1)
}
