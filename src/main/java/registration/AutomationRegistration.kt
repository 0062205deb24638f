package registration

import app.params.ParamsHolder
import app.registry.BindingScope
import app.registry.ScopeRegistry
import automation.Automation
import com.allevan.core.automation.AutomationKey
import scope.Scope

/**
 * Binds an [Automation] under its [key], where AutomationRegistrar looks it up when the event
 * configuration lists it. A new automation is made for each lookup.
 */
fun ScopeRegistry.registerAutomation(key: AutomationKey, factory: Scope.(ParamsHolder) -> Automation) =
    bind(Automation::class, BindingScope.PROVIDER, key, factory)
