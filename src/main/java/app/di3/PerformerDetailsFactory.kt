/*
 * Creates a new PerformerDetailsWidgetModelFactory on each call; the companion holds one shared
 * instance of this factory.
 */
package app.di3

import com.allevan.event.performers.PerformerDetailsWidgetModelFactory

class PerformerDetailsFactory : () -> PerformerDetailsWidgetModelFactory {

    override fun invoke(): PerformerDetailsWidgetModelFactory {
        return PerformerDetailsWidgetModelFactory()
    }

    companion object {
        val instance = PerformerDetailsFactory()
    }
}
