/*
 * Supplies a new InboxFeature on every call and matches the type of InboxFactoryBinding's factory
 * parameter.
 */
package lorroren.inbox

import com.allevan.lorroren.inbox.InboxFeature

class InboxFactoryFunction : () -> InboxFeature {
    /**
     * Creates a new [InboxFeature].
     */
    override fun invoke(): InboxFeature = InboxFeature()
}
