/*
 * Sends analytics events to MixpanelService while the tracker is started. configure looks up the
 * Mixpanel name of the event and of each parameter key, adds the current project tag, leaves out
 * empty values and tracks the JSON payload. start and stop set the local flag and the service
 * state together.
 */
package analytics2

import app.defaults.Provider
import app.defaults.ProviderDelegate
import app.tabs.items.EventName
import app.tabs.items.ItemKeys
import content.manager.ContentDescriptor
import mixpanel2.MixpanelService
import org.json.JSONObject

class MixpanelTracker(
    private val currentProjectTagProvider: ContentDescriptor,
    private val mixpanelService: MixpanelService,
) : ProviderDelegate {

    /**
     * configure checks this flag, so events are ignored until start is called.
     */
    private var enabled: Boolean = false

    override val name: Provider = Provider.mixpanel

    override fun start() {
        enabled = true
        mixpanelService.enable()
    }

    override fun stop() {
        enabled = false
        mixpanelService.disable()
    }

    override fun configure(event: EventName, parameters: Map<ItemKeys, String>) {
        if (enabled) {
            val provider = name
            // An event with no Mixpanel name, or a null project tag, is dropped without any call
            // to the service; a parameter whose key has no Mixpanel name is skipped on its own.
            event[provider]?.also { name ->
                currentProjectTagProvider.name?.also { projectTag ->
                    val payload = JSONObject().apply {
                        put("project", projectTag)
                        for (parameter in parameters) {
                            parameter.key[provider]?.also { key ->
                                // Empty values are left out of the payload
                                val value = parameter.value.takeIf {
                                    it.isNotEmpty()
                                } ?: return@also
                                put(key, value)
                            }
                        }
                    }
                    mixpanelService.track(name, payload)
                }
            }
        }
    }
}
