package app.notification

import android.app.NotificationManager

/**
 * Pairs a NotificationFactory with the system NotificationManager it was given.
 */
class NotificationController(
    private val notificationFactory: NotificationFactory,
    private val notificationManager: NotificationManager,
) {

    companion object


}
