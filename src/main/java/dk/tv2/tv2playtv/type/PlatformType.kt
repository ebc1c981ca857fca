/*
 * Maps the schema's PlatformType strings to Kotlin constants. The constant names, raw values and
 * apolloType list all use the same lower-case spelling, so adding a platform means adding it in
 * both the entries and the list. Parsing goes only through fromRawValue, which returns UNKNOWN__
 * for unmatched input.
 */
package dk.tv2.tv2playtv.type

import com.apollographql.apollo3.api.EnumType

enum class PlatformType(val rawValue: String) {
    news_android("news_android"),
    news_ios("news_ios"),
    partner_waoo_stb("partner_waoo_stb"),
    play_android("play_android"),
    play_androidtv("play_androidtv"),
    play_chromecast("play_chromecast"),
    play_ios("play_ios"),
    play_smarttv("play_smarttv"),
    play_tvos("play_tvos"),
    play_web("play_web"),
    sport_android("sport_android"),
    sport_ios("sport_ios"),
    tv2dk_web("tv2dk_web"),
    weather_android("weather_android"),
    weather_ios("weather_ios"),
    UNKNOWN__("UNKNOWN__");

    companion object Lookup {
        /**
         * Lists the fifteen schema values in the same order as the entries above, without
         * UNKNOWN__.
         */
        private val apolloType = EnumType("PlatformType", listOf("news_android", "news_ios",
            "partner_waoo_stb", "play_android", "play_androidtv", "play_chromecast", "play_ios",
            "play_smarttv", "play_tvos", "play_web", "sport_android", "sport_ios", "tv2dk_web",
            "weather_android", "weather_ios"))

        /**
         * The comparison is case-sensitive and checks every entry in turn, so "Play_Web" or
         * "play_web " with a trailing space returns UNKNOWN__, while "play_web" returns play_web.
         */
        fun fromRawValue(rawValue: String): PlatformType {
            return values().firstOrNull { it.rawValue == rawValue } ?: UNKNOWN__
        }
    }
}
