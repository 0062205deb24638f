/*
 * Wraps a ConcreteRootLayoutManager so that its setupRootLayout runs as a suspending invoke.
 */
package app.di2

import com.allevan.lorroren.rootview.ConcreteRootLayoutManager

class SetupRootLayoutSuspend(private val rootView: ConcreteRootLayoutManager) {
    suspend fun invoke() {
        rootView.setupRootLayout()
    }
}
