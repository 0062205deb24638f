package app.callbacks

/**
 * Receives the result that an activity result contract parsed.
 */
interface ResultListener {
    fun onPermissionsResult(result: Any?)
}
