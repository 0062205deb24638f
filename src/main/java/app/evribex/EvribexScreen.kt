package app.evribex

import com.allevan.lorroren.navigation.layout.RedirectionHash
import com.allevan.pelvalia.evribex.EvribexLayoutData
import features.FeatureConfigurator
import fv.z_2
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import layout.LayoutFragment
import layoutdata.LayoutData
import locator.serviceLocator
import logging.log
import app.params.ParamsHolder
import redirection.RedirectionHashProvider
import registry.DefaultServiceLocator
import resolution.unwrapResult
import screens.ScreenReference
import analytics.track
import app.navigation2.ScreenDestination

/**
 * Fragment for evribex layout data; the redirection hash and screen-view event both read
 * EvribexLayoutData.
 */
class EvribexScreen : LayoutFragment, RedirectionHashProvider {
    /**
     * The no-argument constructor passes no feature configurator.
     */
    @ev.d_2
    @Throws(NoSuchMethodException::class)
    constructor() : super(null)

    @Throws(NoSuchMethodException::class)
    constructor(dynamicFeatureConfigurator: FeatureConfigurator?) : super(dynamicFeatureConfigurator)

    /**
     * Decodes with the Json from the service locator; a SerializationException is logged and
     * rethrown, so callers still see the failure.
     */
    override fun decodeLayoutData(encodedData: String): LayoutData {
        val companion = LayoutData.Companion
        val json = unwrapResult(
            serviceLocator().resolve(
                Json::class,
                Unit,
                ParamsHolder(arrayOf<Any?>()),
            )
        ) as Json
        val decoded = try {
            json.decodeFromString(EvribexLayoutData.serializer(), encodedData)
        } catch (e: SerializationException) {
            log(
                (serviceLocator() as DefaultServiceLocator).logger,
                "String decoding of ${companion.javaClass} went wrong: ${e.message}"
            )
            throw e
        }
        return decoded
    }

    /**
     * Casts layoutData, so it must already hold EvribexLayoutData.
     */
    override val redirectionHash: RedirectionHash
        get() = (layoutData as EvribexLayoutData).redirectionHash

    override fun f0() {
        // The superclass runs first, then one screen view is tracked with the screen id and the
        // pelvalia_evribex type.
        super.f0()

        serviceLocator().track(
            ScreenDestination(
                ScreenReference((layoutData as EvribexLayoutData).screen.id, "pelvalia_evribex"),
                z_2.a
            )
        )
    }
}
