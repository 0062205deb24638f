/*
 * Runs one of two click or animation behaviours, picked by kind. The target is cast to the type
 * that kind expects, so a mismatched target fails with ClassCastException.
 */
package app.onboarding

import com.allevan.lorroren.onboarding.ads.AdOnboardingLayoutData

// kind 0 handles the ad click of the fragment; any other kind forwards an animation value and its velocity to a callback
class AdOnboardingClickHandler(val target: Any, val kind: Int) : (Any?) -> Unit {

    override fun invoke(input: Any?) {
        when (kind) {
            0 -> {
                val fragment = target as AdOnboardingFragment
                // The permission request comes first and runs on every click, even when no
                // destination is set; the screen view is tracked only after navigating.
                fragment.permissionsService.request(fragment.PrimaryClick())
                (fragment.layoutData as AdOnboardingLayoutData).adDestination?.let { adDestination ->
                    fragment.routeNavigator.navigate(null, adDestination)
                    fragment.trackScreenView()
                }
            }
            else -> {
                // In this branch the target must be a two-argument function and the input a u.i
                // instance.
                @Suppress("UNCHECKED_CAST")
                val callback = target as (Any?, Any?) -> Any?
                val animationScope = input as u.i<*, *>
                @Suppress("UNCHECKED_CAST")
                val convertFromVector = u.n2_2.a.b as (Any?) -> Any?
                callback(animationScope.e.value, convertFromVector(animationScope.f))
            }
        }
    }
}
