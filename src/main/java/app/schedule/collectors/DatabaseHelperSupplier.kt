/*
 * Returns a value chosen by kind: for 0, a lazily created value for a ScheduleListFragment; for 1,
 * the permissions array from a PermissionsFragment's arguments; for any other kind, the result of
 * o6.d_2.b_2 built from the fields of source, with write-ahead logging then set from g.
 */
package app.schedule.collectors

import java.io.File
import permissions2.PermissionsFragment

class DatabaseHelperSupplier(private val source: Any?, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> ScheduleListFragment.createLazyValue(source as ScheduleListFragment)
        // A missing arguments bundle or a missing array both give an empty array, never null.
        1 -> {
            (source as PermissionsFragment).arguments?.getStringArray("permissions")
                ?: arrayOf()
        }
        else -> with(source as o6.d_2) {
            // Databases flagged for no-backup live under the no-backup files directory
            (if (b != null && d) {
                o6.d_2.b_2(a, File(a.noBackupFilesDir, b).absolutePath, o6.d_2.a_2(), c, e)
            } else {
                // When b is null or d is false, b is passed on unchanged, so a null b reaches b_2
                // as null.
                o6.d_2.b_2(a, b, o6.d_2.a_2(), c, e)
            }).apply { setWriteAheadLoggingEnabled(g) }
        }
    }
}
