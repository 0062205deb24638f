package state

/** A snapshot of named state values, as a screen's callback is handed them. */
class StateMap(val values: Map<String, Any?>) {
    operator fun get(name: String): Any? = values[name]
}
