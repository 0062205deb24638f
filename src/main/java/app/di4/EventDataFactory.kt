package app.di4

import com.allevan.event.recipe.BriveNia
import com.allevan.event.recipe.EventConfigurationHolder

/**
 * Every invoke builds a new BriveNia from the given arguments.
 */
object EventDataFactory : (EventDataProcessor, EventConfigurationHolder) -> BriveNia {
    override fun invoke(processor: EventDataProcessor, holder: EventConfigurationHolder): BriveNia =
        BriveNia(processor, holder)
}
