/*
 * Receives a list of automation descriptions to register.
 */
package automation

import com.allevan.core.automation.AutomationInfo

interface AutomationListener {
    fun register(automations: List<AutomationInfo>)
}
