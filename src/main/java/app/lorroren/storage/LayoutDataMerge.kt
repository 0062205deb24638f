/*
 * Merges layout data by returning the new map unchanged; the old map and the context are ignored.
 */
package app.lorroren.storage

import app.localstorage.ProjectLocalStorage

object LayoutDataMerge : (ProjectLocalStorage, Map<Int, String>, Map<Int, String>) -> Map<Int, String> {
    override fun invoke(context: ProjectLocalStorage, oldImpl: Map<Int, String>, newImpl: Map<Int, String>): Map<Int, String> {
        return newImpl
    }
}
