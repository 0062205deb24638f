package app.activity

import android.app.Activity

/**
 * Follows the activity that is started: MainActivityBase attaches itself on start and detaches on
 * stop, and dispatches the events it receives (a notification being opened).
 */
interface ActivityHost {
    fun attach(activity: Activity)
    fun detach(activity: Activity)
    fun dispatch(event: Any)
}
