/*
 * Switches the header's shadow animator as the content scrolls.
 */
package app.locationdetail.ui

import android.view.View
import app.views.bindings.LocationDetailBinding

internal class LocationDetailScrollShadowListener(
    private val binding: LocationDetailBinding,
    private val fragment: LocationDetailFragment,
) : View.OnScrollChangeListener {
    /**
     * The parameter v is shadowed, so the animator is always set on binding.header and never on
     * the view that scrolled.
     */
    override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val v = binding.header
        when {
            scrollY == 0 -> {
                v.stateListAnimator = fragment.animationRemoveShadow
                fragment.isShadowAdded = false
            }

            // Once the shadow is added, the flag skips this branch until scrollY returns to 0.
            ! fragment.isShadowAdded -> {
                v.stateListAnimator = fragment.animationAddShadow
                fragment.isShadowAdded = true
            }
        }
    }
}
