/*
 * Pairs each channel constant with a fixed identifier string and a display name.
 */
package dk.tv2.player.adobe.heartbeat

/**
 * For every entry except the last, guid is channelName with spaces removed, e.g. "PLAY 1" gives
 * "PLAY1".
 */
enum class ChannelGuids(val guid: String, val channelName: String) {
    GUID_TV2("TV2", "TV 2"),
    GUID_TV2_NEWS("TV2NEWS", "TV 2 NEWS"),
    GUID_TV2_ZULU("TV2ZULU", "TV 2 ZULU"),
    GUID_TV2_SPORT("TV2SPORT", "TV 2 SPORT"),
    GUID_TV2_SPORT_X("TV2SPORTX", "TV 2 SPORT X"),
    GUID_TV2_HAY_U("HAYU", "HAYU"),
    GUID_TV2_CHARLIE("TV2CHARLIE", "TV 2 CHARLIE"),
    GUID_TV2_FRI("TV2FRI", "TV 2 FRI"),
    GUID_TV2_PLAY1("PLAY1", "PLAY 1"),
    GUID_TV2_PLAY2("PLAY2", "PLAY 2"),
    GUID_TV2_PLAY3("PLAY3", "PLAY 3"),
    GUID_TV2_PLAY4("PLAY4", "PLAY 4"),
    GUID_TV2_NEWS_RADIO("TV2NEWSRADIO", "TV 2 NEWS RADIO"),
    /**
     * This guid is not derived from its display name, which keeps a dot and lowercase letters.
     */
    CUSTOM_ARTICLE_GUID("TV2DK", "TV2.dk")
}
