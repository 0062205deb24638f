/*
 * Each invoke builds a new ScheduleItemDetailFeature, and FACTORY holds one shared factory
 * instance.
 */
package app.bindings2

import app.factories.ScheduleItemDetailFeature

class EventScheduleFactory : () -> Any {
    override fun invoke(): Any = ScheduleItemDetailFeature()

    companion object {
        val FACTORY = EventScheduleFactory()
    }
}
