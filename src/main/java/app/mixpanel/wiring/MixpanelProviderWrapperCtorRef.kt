/*
 * Exposes the MixpanelTrackerFactory constructor as a one-argument function that takes a
 * MixpanelProvider.
 */
package app.mixpanel.wiring

import analytics2.MixpanelTracker as MixpanelProvider
import analytics2.MixpanelTrackerFactory
import functions.OneArgFunction
import kotlin.jvm.internal.FunctionReferenceImpl as l_2

// Constructor reference to MixpanelTrackerFactory(MixpanelProvider).
object MixpanelProviderWrapperCtorRef : l_2(1, MixpanelTrackerFactory::class.java, "<init>", "<init>(Lcom/allevan/mixpanel/provider/MixpanelProvider;)V", 0), OneArgFunction {
    /**
     * A new factory is built on each call, and an argument that is not a MixpanelProvider fails
     * the cast.
     */
    override fun invoke(arg: Any?): Any { val provider = arg as MixpanelProvider; return MixpanelTrackerFactory(provider) }
}
