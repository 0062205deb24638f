/*
 * Decodes the feature's JSON parameters into RegistrationData and hands them to
 * RegistrationFragment as an encoded string in its arguments.
 */
package app.feature

import account.registration.ui.RegistrationFragment
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.feature.initializer.AbstractFeatureInitializer
import com.allevan.lorroren.navigation.feature.info.FeatureKey
import com.allevan.lorroren.navigation.layout.RedirectionHash
import com.allevan.pelvalia.account.registration.initializer.RegistrationData
import context.GlobalContextHolder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/**
 * "Pelvalia.Registration": the web registration page; registrationUrl (a device-linking page)
 * replaces the configured page, onSuccessFeatureInfo opens once the device is registered.
 */
class RegistrationFeature : AbstractFeatureInitializer() {
    companion object {
        val key = FeatureKey("Pelvalia.Registration", 1)
    }

    override val featureKey: FeatureKey get() = key

    /**
     * The Json instance comes from the global context at each call, and parameters that do not fit
     * RegistrationData's serializer make the decode throw.
     */
    override fun parseParams(params: JsonElement): Any =
        GlobalContextHolder.resolve<Json>().decodeFromJsonElement(RegistrationData.serializer(), params)

    /**
     * The params must be the RegistrationData returned by parseParams, or the cast fails.
     */
    override fun buildLayout(params: Any): Fragment =
        RegistrationFragment().apply { arguments = bundleOf(RegistrationFragment.DATA to (params as RegistrationData).encodeToString()) }

    /**
     * Built from the feature key alone, with null as its second value, so the hash never depends
     * on params.
     */
    override fun buildRedirectionHash(params: Any): RedirectionHash = RedirectionHash(featureKey, null)
}
