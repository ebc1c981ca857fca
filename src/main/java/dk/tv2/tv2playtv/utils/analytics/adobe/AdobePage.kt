/*
 * Holds the fields of an Adobe analytics page. Platform, service channel and site have defaults,
 * and the class is Serializable.
 */
package dk.tv2.tv2playtv.utils.analytics.adobe

import java.io.Serializable

data class AdobePage(val pageName: String? = null,
                     val channel: String? = null,
                     val channel2: String? = null,
                     val channel3: String? = null,
                     val channelLevel: ChannelLevel? = null,
                     val channelType: String? = null,
                     val platform: String? = "android tv",
                     val serviceChannel: String? = "online",
                     val site: String? = "tv2play",
                     val contentId: String? = null,
                     val source: String? = null,
                     val icId: String? = null,
                     val pageSubtype: String? = null) : Serializable {
    /**
     * Leaves out contentId and pageSubtype, and prints channelLevel by its enum name, such as
     * SECOND, rather than its label.
     */
    override fun toString(): String {
        return "adobePageName=[$pageName]  site=$site  source=$source  channel=$channel  " +
                "channel2=$channel2  channel3=$channel3  channelLevel=$channelLevel  " +
                "channelType=$channelType  serviceChannel=$serviceChannel  platform=$platform  icid=$icId"
    }

    /**
     * label is a plain constructor parameter with no val, so it is not stored as a property and
     * cannot be read afterwards.
     */
    enum class ChannelLevel(label: String) {
        FIRST("1st level"),
        SECOND("2nd level"),
        THIRD("3rd level")
    }
}
