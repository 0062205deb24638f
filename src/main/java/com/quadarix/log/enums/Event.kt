/*
 * Lists the named events that logging can record. kotlinx.serialization writes each constant as
 * the snake_case string in its @SerialName, not as the constant's own name. Several constants come
 * in pairs: online and offline search and directions, enabled and disabled, added and removed,
 * started and stopped.
 */
package com.quadarix.log.enums

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class Event {
    @SerialName("sdk_loaded")
    SdkLoaded,
    @SerialName("quadarix_instantiated")
    QuadarixInstantiated,
    @SerialName("entered_foreground")
    EnteredForeground,
    @SerialName("entered_background")
    EnteredBackground,
    @SerialName("language_changed")
    LanguageChanged,
    @SerialName("offline_mode_changed")
    OfflineModeChanged,
    @SerialName("search_performed")
    SearchPerformed,
    @SerialName("offline_search_performed")
    OfflineSearchPerformed,
    @SerialName("directions_requested")
    DirectionsRequested,
    @SerialName("offline_directions_requested")
    OfflineDirectionsRequested,
    @SerialName("directions_rendered")
    DirectionsRendered,
    @SerialName("subscription_started")
    SubscriptionStarted,
    @SerialName("subscription_stopped")
    SubscriptionStopped,
    @SerialName("livedata_enabled_for_map")
    LivedataEnabledForMap,
    @SerialName("livedata_disabled_for_map")
    LivedataDisabledForMap,
    @SerialName("map_clicked")
    MapClicked,
    @SerialName("clustering_enabled")
    ClusteringEnabled,
    @SerialName("location_sources_registered")
    LocationSourcesRegistered,
    @SerialName("dataset_added")
    DatasetAdded,
    @SerialName("dataset_removed")
    DatasetRemoved,
    @SerialName("dataset_synchronized")
    DatasetSynchronized,
    @SerialName("venues_added")
    VenuesAdded,
    @SerialName("venues_removed")
    VenuesRemoved,
    @SerialName("convenience_enabled")
    ConvenienceEnabled,
    @SerialName("convenience_disabled")
    ConvenienceDisabled,
    @SerialName("location_booking")
    LocationBooking,
    @SerialName("location_booking_cancelled")
    LocationBookingCancelled
}
