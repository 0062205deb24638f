/*
 * Waits for QuadaRix to finish initialising. On an error it logs the message and stops; otherwise
 * it sets the fragment's Compose content to ZendaBexScreen on the UI thread.
 */
package app.zendabex

import app.logging.errorWithDefaults
import com.quadarix.core.OnQuadaRixReadyListener
import com.quadarix.core.errors.MIError

class MapReadyListener(
    @JvmField val layout: ZendaBexFragment
) : OnQuadaRixReadyListener {

    override fun onQuadaRixReady(miError: MIError?) {
        if (miError != null) {
            layout.serviceLazy.value.errorWithDefaults(
                message = "QuadaRix initialization failed: ${miError.message}"
            )
            return
        }

        // This is skipped when the fragment is not added, because requireActivity throws when
        // there is no host activity.
        if (layout.isAdded) layout.requireActivity().runOnUiThread {
            with(layout) {
                binding.composeView.setContent {
                    ZendaBexScreen(layout = layout)
                }
            }
        }
    }
}
