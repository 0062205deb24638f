/*
 * Creates a new PerformerDetailFeature on each call; the companion holds one shared factory.
 */
package app.di3

import app.factories.PerformerDetailFeature

class FeatureFactory : () -> PerformerDetailFeature {

    override fun invoke(): PerformerDetailFeature {
        return PerformerDetailFeature()
    }

    companion object {
        val instance = FeatureFactory()
    }
}
