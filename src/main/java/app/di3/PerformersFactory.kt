/*
 * Creates a new PerformersFeature, imported here as PerformersWidgetModelFactory, on each call;
 * the companion holds one shared factory.
 */
package app.di3

import com.allevan.event.performers.PerformersFeature as PerformersWidgetModelFactory

class PerformersFactory : () -> PerformersWidgetModelFactory {

    override fun invoke(): PerformersWidgetModelFactory {
        return PerformersWidgetModelFactory()
    }

    companion object {
        val instance = PerformersFactory()
    }
}
