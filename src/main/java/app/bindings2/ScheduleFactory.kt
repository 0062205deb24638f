/*
 * Each invoke creates a new ScheduleComponent, and the private constructor makes FACTORY the only
 * instance.
 */
package app.bindings2

import com.allevan.event.schedule.ScheduleComponent

class ScheduleFactory private constructor(): () -> Any {
    override fun invoke(): Any = ScheduleComponent()

    companion object {
        val FACTORY = ScheduleFactory()
    }
}
