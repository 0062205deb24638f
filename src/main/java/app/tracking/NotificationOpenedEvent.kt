package app.tracking

/**
 * Dispatched when the app is opened from a notification; the id is empty when the intent carried
 * none.
 */
data class NotificationOpenedEvent(val notificationId: String)
