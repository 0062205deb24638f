/*
 * Exposes the MixpanelProvider constructor as a two-argument BindingFactory that takes a
 * CurrentProjectTagProvider and then a MixpanelService, the order in which DualModeBinding kind 0
 * resolves and passes them.
 */
package app.mixpanel.wiring

import analytics2.MixpanelTracker as MixpanelProvider
import content.manager.ContentDescriptor as CurrentProjectTagProvider
import functions.BindingFactory
import kotlin.jvm.internal.FunctionReferenceImpl as l_2
import mixpanel2.MixpanelService

// Constructor reference to MixpanelProvider(CurrentProjectTagProvider, MixpanelService).
object MixpanelTagTrackerCtorRef : l_2(2, MixpanelProvider::class.java, "<init>", "<init>(Lcom/allevan/core/content/manager/CurrentProjectTagProvider;Lcom/allevan/mixpanel/service/MixpanelService;)V", 0), BindingFactory {
    /**
     * Swapped arguments fail at the first cast, before any object is built.
     */
    override fun invoke(first: Any?, second: Any?): Any { val currentProjectTagProvider = first as CurrentProjectTagProvider; val mixpanelService = second as MixpanelService; return MixpanelProvider(currentProjectTagProvider, mixpanelService) }
}
