/*
 * Takes a NotificationFactory and the platform NotificationManager by constructor injection and
 * keeps both as private fields.
 */
package app.notification

import android.app.NotificationManager
import javax.inject.Inject

class NotificationController @Inject constructor(
    private val notificationFactory: NotificationFactory,
    private val notificationManager: NotificationManager,
) {

    companion object


}
