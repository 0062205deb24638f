package zendabex.di

import app.maps2.ZendaBexFeature as ZendaBexComponent

/**
 * Returns a new ZendaBexComponent on every call and needs no dependencies.
 */
object NoArgConstructorRef : () -> ZendaBexComponent {
    override fun invoke(): ZendaBexComponent = ZendaBexComponent()
}
