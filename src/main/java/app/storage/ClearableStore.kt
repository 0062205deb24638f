package app.storage

/**
 * Data kept across launches that MainActivityBase clears on a fresh launch.
 */
interface ClearableStore {
    fun clear()
}
