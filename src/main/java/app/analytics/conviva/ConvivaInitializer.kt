package app.analytics.conviva

import android.content.Context
import com.conviva.sdk.ConvivaAnalytics

/**
 * Starts Conviva's SDK for the app before the trackers build their analytics objects. No file
 * holds the service account's customer key, so none is given.
 */
class ConvivaInitializer {
    fun init(context: Context) = ConvivaAnalytics.init(context, "")
}
