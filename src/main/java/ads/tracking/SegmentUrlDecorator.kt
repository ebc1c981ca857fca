/*
 * Copies an ad request's audience segmentation string into the cust_params query value, behind a
 * feature flag. If the flag is off, the segmentation is null, the segmentation lacks
 * "segm_params", or the URL has no cust_params, the URL comes back unchanged.
 */
package ads.tracking

import ads.AdStreamRequest
import app.features2.SegmentationFlags
import utils.replaceQueryParameter
import android.net.Uri

class SegmentUrlDecorator(private val isForwardingAudienceSegmentationEnabledProvider: SegmentationFlags) {

    fun decorate(url: String, adRequest: AdStreamRequest?): String {
        if (!isForwardingAudienceSegmentationEnabledProvider.enableForwardingAudienceSegmentation) return url

        var uri = Uri.parse(url)

        adRequest
            ?.segmentation
            ?.takeIf { it.contains("segm_params") }
            ?.let { segmentation ->

                val oldParams = uri.getQueryParameter("cust_params")
                oldParams?.let {
                    // The segmentation is joined raw after '&'. For example, cust_params "a=1"
                    // with "segm_params=x" becomes "a=1&segm_params=x".
                    val newParams = "$it&$segmentation"
                    uri = uri.replaceQueryParameter("cust_params", newParams)
                }
            }

        return uri.toString()
    }
}
