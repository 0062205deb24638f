/*
 * Sealed errors for the two ways loading an automation can fail: it cannot be resolved, or its
 * setup throws. Each keeps the cause and puts the key in its message.
 */
package automation

import com.allevan.core.automation.AutomationKey

sealed class AutomationException(e: Throwable) : Throwable(e) {
    class NotRegisteredException(
        key: AutomationKey,
        e: Throwable
    ): AutomationException(e) {
        override val message: String = "Automation not registered ($key) : \n $e"
    }

    class SetupFailedException(
        key: AutomationKey,
        e: Throwable
    ): AutomationException(e) {
        override val message: String = "Automation setup failed ($key) : \n $e"
    }
}
