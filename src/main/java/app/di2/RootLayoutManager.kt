/*
 * Contract for producing root-layout fragments as a flow and for a suspending setup step.
 */
package app.di2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import kotlinx.coroutines.flow.Flow

interface RootLayoutManager {
    fun createRootLayout(host: FragmentManager, isRecreateAllowed: Boolean): Flow<Fragment>
    suspend fun setupRootLayout()
}
