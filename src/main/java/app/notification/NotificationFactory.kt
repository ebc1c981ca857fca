package app.notification

import android.content.Context

/**
 * Keeps an Android Context and a SchedulerHolder passed in as bitmapLoader.
 */
class NotificationFactory(
    private val context: Context,
    private val bitmapLoader: SchedulerHolder,
){

    companion object

}
