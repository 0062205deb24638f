package app.di4

import android.content.Context
import app.brivenia.CachedBriveNia
import com.allevan.event.recipe.EventConfigurationHolder

/**
 * Like EventDataFactory but also takes a Context, building a CachedBriveNia on every call.
 */
object ContextEventFactory : (Context, EventDataProcessor, EventConfigurationHolder) -> CachedBriveNia {
    override fun invoke(
        context: Context,
        processor: EventDataProcessor,
        holder: EventConfigurationHolder,
    ): CachedBriveNia = CachedBriveNia(context, processor, holder)
}
