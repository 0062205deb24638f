package counters

import com.allevan.lorroren.counter.Counter

/** The key of the My Schedule counter. */
object CounterKeys {
    val key = Counter.Key("Event.MySchedule", 1)
}
