/*
 * Derives cache key strings from Uri values.
 */
package app.imagekey

import android.net.Uri
import coil.request.Options
import coil.util.j_2

class UriKeyer : Keyer<Uri> {
    override fun key(data: Uri, options: Options): String {
        return buildKey(data, options)
    }

    fun buildKey(uri: Uri, options: Options): String {
        // android.resource URIs also key on the resource configuration; others use the URI string.
        return if(uri.scheme == "android.resource") "$uri-${j_2.k(options.context.resources.configuration)}"
        else uri.toString()
    }
}
