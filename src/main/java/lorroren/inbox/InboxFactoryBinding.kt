package lorroren.inbox

import com.allevan.lorroren.inbox.InboxFeature
import scope.Scope
import app.params.ParamsHolder

/**
 * Wraps a plain factory so it fits the signature the dependency scope expects.
 */
class InboxFactoryBinding(val factory: () -> InboxFeature) : (Scope, ParamsHolder) -> InboxFeature {

    /**
     * Returns the result of invoking [factory]; [receiver] and [params] are not used.
     */
    override fun invoke(receiver: Scope, params: ParamsHolder): InboxFeature =
        factory.invoke()
}
