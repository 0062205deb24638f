/*
 * Groups helpers that share no state: a Sentry metrics factory that returns the SDK's own
 * aggregator, and companion functions for badge settings, entry collections, single-element sets
 * and performer mapping.
 */
package app.map

import android.graphics.Color
import app.badge.BadgeImage
import app.badge.BadgeStyle
import app.entries.Entries
import com.allevan.event.performers.Performer
import io.sentry.ILogger
import io.sentry.SentryOptions
import io.sentry.metrics.MetricsAggregator
import io.sentry.metrics.MetricsAggregatorImpl
import io.sentry.metrics.MetricsFactory
import performer.Performer2
import java.util.Collections

open class MapHelper : MetricsFactory {

    override fun create(options: SentryOptions, logger: ILogger): MetricsAggregator {
        return MetricsAggregatorImpl(options, logger)
    }

    companion object {
        fun createConfig(
            drawableResId: BadgeImage,
            config: BadgePositionValue.Builder.() -> Unit
        ): BadgePositionValue {
            // The presets are set before the caller's block runs, so any property the block
            // assigns overrides them.
            val builder = BadgePositionValue.Builder().apply {
                strokeColor = Color.parseColor("#4A90E2")
                strokeWidth = 10f
                shapeStrokeColor = Color.parseColor("#4d89cff0")
                shapeFillColor = Color.parseColor("#4d89cff0")
                badgeStyle = BadgeStyle.HEADING
            }
            builder.config()
            return builder
                .build(drawableResId = drawableResId)
        }
        fun Entries.ifNotEmpty(): Entries {
            // Calls load() before size is read; a size of 0 returns the shared Entries.EMPTY
            // instead of the receiver.
            collection.load()
            return if (collection.size > 0) this else Entries.EMPTY
        }

        fun <T> T.toSingletonSet(): Set<T>{
            // Returns an immutable one-element set; because T has no bound, a null receiver gives
            // a set holding null.
            return Collections.singleton(this)
        }

        fun Performer2.toPerformer(): Performer {
            // Copies just these seven fields, matched by name.
            val performer = Performer(
                id = id,
                name = name,
                subtitle = subtitle,
                description = description,
                order = order,
                photos = photos,
                tags = tags
            )
            return performer
        }

    }

}
