/*
 * Marks ad URLs with ltd=1, either as a top-level query parameter or inside the existing
 * cust_params value. create() only returns a new instance, and no state is shared between calls.
 */
package ads.tracking

import utils.replaceQueryParameter
import android.net.Uri

class LtdUrlDecorator {

    /**
     * appendQueryParameter adds rather than replaces, so a URL that already carries ltd ends up
     * with two ltd entries.
     */
    fun appendLtd(url: String): String {
        return Uri.parse(url).buildUpon()
            .appendQueryParameter("ltd", "1")
            .build().toString()
    }

    /**
     * Puts ltd=1 inside cust_params, so "a=1" becomes "a=1&ltd=1". A URL without cust_params comes
     * back unchanged.
     */
    fun appendLtdToCustParams(url: String): String {
        var uri = Uri.parse(url)

        val oldParams = uri.getQueryParameter("cust_params")
        oldParams?.let {
            val newParams = "$it&ltd=1"
            uri = uri.replaceQueryParameter("cust_params", newParams)
        }

        return uri.toString()
    }

    companion object {

        fun create(): LtdUrlDecorator {
            return LtdUrlDecorator()
        }
    }
}
