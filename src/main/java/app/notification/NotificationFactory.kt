/*
 * Takes the application Context and a SchedulerHolder by constructor injection and keeps both as
 * private fields.
 */
package app.notification

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class NotificationFactory @Inject constructor(
    @ApplicationContext private val context: Context,
    private val bitmapLoader: SchedulerHolder,
){

    companion object

}
