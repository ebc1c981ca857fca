package utils

import android.net.Uri

/**
 * Returns this URI with every value of [key] replaced by the single [newValue]; the other query
 * parameters keep their order.
 */
fun Uri.replaceQueryParameter(key: String, newValue: String): Uri {
    val builder = buildUpon().clearQuery()
    for (name in queryParameterNames) {
        if (name == key) {
            builder.appendQueryParameter(name, newValue)
        } else {
            for (value in getQueryParameters(name)) {
                builder.appendQueryParameter(name, value)
            }
        }
    }
    return builder.build()
}
