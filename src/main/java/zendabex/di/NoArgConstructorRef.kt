package zendabex.di

import zendabex.component.ZendaBexComponent

/**
 * Returns a new ZendaBexComponent on every call and needs no dependencies.
 */
object NoArgConstructorRef : () -> ZendaBexComponent {
    override fun invoke(): ZendaBexComponent = ZendaBexComponent()
}
