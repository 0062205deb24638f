/*
 * A function object that, when invoked, navigates back from the fragment it holds.
 */
package app.zendabex

import app.navigation.NavigationUtils

class LayoutRefresher(
    @JvmField val layout: ZendaBexFragment
) : () -> Unit {
    override fun invoke() {
        NavigationUtils.navigateBack(layout)
    }
}
