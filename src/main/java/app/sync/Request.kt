package app.sync

/**
 * How often and how precisely location updates are asked for: the priority maps in order to the
 * high-accuracy, balanced, low-power and passive location priorities.
 */
data class Request(
    val priority: Priority,
    val intervalMillis: Long,
    val minUpdateIntervalMillis: Long
) {
    enum class Priority { HIGH, MEDIUM, LOW, PASSIVE }
}
