/*
 * Dispatches on mode: 0 runs target as a View action on the View param. Any other mode treats
 * target as a work_spec_id and deletes its WorkProgress rows through the SQLiteConnection param.
 */
package app.lorroren.storage

import android.view.View
import androidx.sqlite.SQLiteConnection

class DualActionDispatcher(
    private val target: Any,
    private val mode: Int
) : (Any?) -> Unit {

    override fun invoke(param: Any?) {
        when (mode) {
            0 -> (target as View.() -> Unit).invoke(param as View)
            else -> {
                val workSpecId = target as String
                val statement = (param as SQLiteConnection).prepare("DELETE from WorkProgress where work_spec_id=?")
                try {
                    statement.bindText(1, workSpecId)
                    statement.step()
                } finally {
                    statement.close()
                }
            }
        }
    }

}
