package source

/**
 * A source that a MyScheduleRunner can be built from instead of the event recipe; such a runner
 * keeps a map of its own and never runs.
 */
interface DataSource
