/*
 * Builds the start-page URI and a details URI ending in the given guid, both on one fixed host.
 */
package app.deeplink

import android.net.Uri
import javax.inject.Inject

class DeepLinks @Inject constructor() {
    fun startPageUri(): Uri {
        return Uri.parse("http://media.example/start")
    }

    fun detailsUri(guid: String): Uri {
        return Uri.parse("http://media.example/details/$guid")
    }

    companion object
}
