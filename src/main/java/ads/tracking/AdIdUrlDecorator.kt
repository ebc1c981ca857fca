/*
 * Appends the device's advertising ID to a URL as rdid, along with is_lat=0 and idtype=adid, but
 * only when the user has not limited ad tracking; otherwise it returns the URL untouched.
 */
package ads.tracking

import android.net.Uri
import com.google.android.gms.ads.identifier.AdvertisingIdClient.Info

class AdIdUrlDecorator(private val adClientInfo: Info) {

    fun decorate(url: String): String {
        return if (!adClientInfo.isLimitAdTrackingEnabled()) {
            val deviceID = adClientInfo.getId()
            Uri.parse(url).buildUpon()
                .appendQueryParameter("rdid", deviceID)
                .appendQueryParameter("is_lat", "0")
                .appendQueryParameter("idtype", "adid")
                .build().toString()
        } else {
            url
        }
    }
}
