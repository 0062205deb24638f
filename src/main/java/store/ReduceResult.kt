package store

/**
 * The state a reducer leaves behind.
 */
class ReduceResult(val state: Any)
