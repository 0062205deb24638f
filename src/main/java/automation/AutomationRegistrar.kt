/*
 * Registers automations by resolving each one through the resolver by its key and then calling its
 * setUp. Resolution failures and setup failures are wrapped in separate AutomationException types.
 * register logs any such failure and moves on to the remaining entries, so one failing automation
 * does not stop the rest.
 */
package automation

import app.logging.Logger2
import app.logging.errorWithDefaults
import app.resolve.Resolver
import app.resolve.resolve
import com.allevan.core.automation.AutomationInfo

class AutomationRegistrar(
        private val resolver: Resolver,
        private val logger: Logger2
) : AutomationListener {
    override fun register(automations: List<AutomationInfo>) {
        automations.mapNotNull {
            try {
                loadAutomation(it)
            } catch (c: AutomationException) {
                logger.errorWithDefaults("Automation setup failed", c)
                null
            }
        }
    }

    @Throws(AutomationException.NotRegisteredException::class, AutomationException.SetupFailedException::class)
    fun loadAutomation(automationInfo: AutomationInfo): Automation {
        val automation = try {
            resolver.resolve<Automation>(automationInfo.key)
        } catch (c: Throwable) {
            throw AutomationException.NotRegisteredException(automationInfo.key, c)
        }
        // Setup errors are wrapped separately, so the message tells a missing registration apart
        // from a failing setUp.
        try {
            automation.setUp()
            return automation
        } catch (s: Throwable) {
            throw AutomationException.SetupFailedException(automationInfo.key, s)
        }
    }
}
