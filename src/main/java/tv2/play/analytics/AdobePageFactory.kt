/*
 * Builds analytics page names as '>'-joined strings that start with APP_PREFIX, and wraps them in
 * AdobePage objects. Route paths go through pageNameForPath, and channel guids go through
 * pageNameForProvider, to reach AdobePageName values whose customName supplies a segment.
 * createChannelPage adds a provider segment on top of createPage's result. Paths or guids that are
 * not listed fall back to DEFAULT. The class holds no state, so its methods can be called in any
 * order.
 */
package tv2.play.analytics

import dk.tv2.play.adobe.model.AdobePage
import dk.tv2.play.adobe.model.AdobePageName

class AdobePageFactory() {

    /**
     * Unlike loginPageId, this result ends with a trailing '>': the prefix, '>', FOCUS_PAGE's
     * customName, then '>'.
     */
    fun focusPageId(): String {
        return "${APP_PREFIX}>${AdobePageName.FOCUS_PAGE.customName}>"
    }

    fun createSectionPage(path: String, icId: Map<String, String>): AdobePage {
        val normalizedPath = path.removePrefix("/")
        // The root path yields the bare prefix. Otherwise one leading slash is stripped, so
        // "/sport/fodbold" becomes prefix + ">sport/fodbold", with inner slashes kept as they are.
        val pageName = if (path == "/") APP_PREFIX else "${APP_PREFIX}>${normalizedPath}"
        return AdobePage(pageName = pageName, icId = icId)
    }

    /**
     * The guid must match exactly, including case, so any other value (lower-case "play1", for
     * example) maps to DEFAULT.
     */
    fun pageNameForProvider(guid: String): AdobePageName {
        return when {
            guid == "TV2FRI" -> AdobePageName.CONTENT_PROVIDER_FRI
            guid == "TV2CHARLIE" -> AdobePageName.CONTENT_PROVIDER_CHARLIE
            guid == "TV2ECHO" -> AdobePageName.CONTENT_PROVIDER_ECHO
            guid == "TV2NEWS" -> AdobePageName.CONTENT_PROVIDER_NEWS
            guid == "TV2ZULU" -> AdobePageName.CONTENT_PROVIDER_ZULU
            guid == "TV2" -> AdobePageName.CONTENT_PROVIDER_TV2
            guid == "HAYU" -> AdobePageName.CONTENT_PROVIDER_HAY_U
            guid == "TV2SPORT" -> AdobePageName.CONTENT_PROVIDER_SPORT
            guid == "TV2SPORTX" -> AdobePageName.CONTENT_PROVIDER_SPORT_X
            guid == "PLAY1" -> AdobePageName.CONTENT_PROVIDER_PLAY1
            guid == "PLAY2" -> AdobePageName.CONTENT_PROVIDER_PLAY2
            guid == "PLAY3" -> AdobePageName.CONTENT_PROVIDER_PLAY3
            guid == "PLAY4" -> AdobePageName.CONTENT_PROVIDER_PLAY4
            guid == "PLAY5" -> AdobePageName.CONTENT_PROVIDER_PLAY5
            guid == "PLAY6" -> AdobePageName.CONTENT_PROVIDER_PLAY6
            guid == "PLAY7" -> AdobePageName.CONTENT_PROVIDER_PLAY7
            else -> AdobePageName.DEFAULT
        }
    }

    fun createPage(path: String, icId: Map<String, String> = emptyMap()): AdobePage {
        val pageName = pageNameForPath(path)
        val fullPageName = "${APP_PREFIX}>${pageName.customName}"
        // HOME collapses to the bare prefix. Any other path gets '>' plus the enum's customName,
        // so an unmapped path yields the DEFAULT name.
        val result = if (pageName == AdobePageName.HOME) APP_PREFIX else fullPageName
        return AdobePage(pageName = result, icId = icId)
    }

    fun createChannelPage(path: String, icId: Map<String, String>, channelGuid: String, pageSubtype: String): AdobePage {
        val name = pageNameForProvider(channelGuid)
        val page = createPage(path, icId)
        // Appends the provider segment to whatever createPage produced. For example, path "/" with
        // guid "PLAY1" gives prefix + '>' + CONTENT_PROVIDER_PLAY1's customName. The icId goes
        // into createPage and is carried over by copy.
        return page.copy(pageName = "${page.pageName}>${name.customName}", pageSubtype = pageSubtype)
    }

    fun createSeriesPage(
        webReference: String,
        seasonNumber: Int,
        hideAds: Boolean,
        pageSubtype: String,
        icId: Map<String, String>,
    ): AdobePage {
        // Unlike the other builders, this page name comes from the web reference rather than an
        // enum, and hideAds is stored as myList.
        val webRefPath = APP_PREFIX + ">" + formatWebReference(webReference, seasonNumber)
        return AdobePage(pageName = webRefPath, myList = hideAds, pageSubtype = pageSubtype, icId = icId)
    }

    /**
     * Matching is on the whole path, so a trailing slash, a query, or a deeper segment such as
     * "/sport/x" falls through to DEFAULT.
     */
    fun pageNameForPath(path: String): AdobePageName {
        return when (path) {
            "/" -> AdobePageName.HOME
            "/soeg" -> AdobePageName.SEARCH
            "/search" -> AdobePageName.SEARCH_RESULTS
            "/login" -> AdobePageName.LOGIN
            "/kategorier" -> AdobePageName.CATEGORIES
            "/programmer/serier" -> AdobePageName.PROGRAM_SERIES
            "/sport" -> AdobePageName.SPORT
            "/programmer/underholdning" -> AdobePageName.PROGRAM_ENTERTAINMENT
            "/programmer/comedy" -> AdobePageName.PROGRAM_COMEDY
            "/programmer/reality" -> AdobePageName.PROGRAM_REALITY
            "/programmer/livsstil" -> AdobePageName.PROGRAM_LIFESTYLE
            "/programmer/dokumentar" -> AdobePageName.PROGRAM_DOCUMENTARY
            "/programmer/rejser-eventyr" -> AdobePageName.PROGRAM_TRAVEL_ADVENTURE
            "/programmer/magasiner" -> AdobePageName.PROGRAM_MAGAZINES
            "/film" -> AdobePageName.MOVIE
            "/udforsk" -> AdobePageName.EXPLORE
            "/nyheder" -> AdobePageName.NEWS
            "/nord" -> AdobePageName.NORD
            "/midtvest" -> AdobePageName.MIDTVEST
            "/oest" -> AdobePageName.OEST
            "/syd" -> AdobePageName.SYD
            "/help" -> AdobePageName.HELP
            "/info" -> AdobePageName.INFO
            "/tv-guide" -> AdobePageName.EPG
            "/boern" -> AdobePageName.CHILDREN
            "/profile" -> AdobePageName.PROFILE
            "/fyn" -> AdobePageName.FYN
            "/bornholm" -> AdobePageName.BORNHOLM
            "/oestjylland" -> AdobePageName.OESTJYLLAND
            "/radio" -> AdobePageName.RADIO
            "/live" -> AdobePageName.LIVE
            "/lorry" -> AdobePageName.LORRY
            "/downloads" -> AdobePageName.DOWNLOADS
            "/settings" -> AdobePageName.SETTINGS
            "/edit-profile" -> AdobePageName.EDIT_PROFILE
            "/administrer-profiler" -> AdobePageName.MANAGE_PROFILE
            "/godt-at-vide-om-profiler" -> AdobePageName.ADULT_PROFILE_INFORMATION
            "/hvem-ser-med" -> AdobePageName.WHO_IS_WATCHING
            "/min-side" -> AdobePageName.MY_PAGE
            "/vaelg-profilbillede" -> AdobePageName.SELECT_AVATAR
            "/foraeldresamtykke" -> AdobePageName.PROFILE_PARENTAL_CONSENT
            "/boernelaas" -> AdobePageName.CHILD_LOCK
            "/opret-profil" -> AdobePageName.CREATE_PROFILE
            "/vil-du-slette-profilen" -> AdobePageName.CONFIRM_DELETE_PROFILE
            "/opret-boerneprofil" -> AdobePageName.CREATE_RESTRICTED_PROFILE
            "/privatlivspolitik" -> AdobePageName.PRIVACY_POLICY
            "/fri" -> AdobePageName.CONTENT_PROVIDER_FRI
            "/echo" -> AdobePageName.CONTENT_PROVIDER_ECHO
            "/zulu" -> AdobePageName.CONTENT_PROVIDER_ZULU
            "/hayu" -> AdobePageName.CONTENT_PROVIDER_HAY_U
            "/news" -> AdobePageName.CONTENT_PROVIDER_NEWS
            "/tv2" -> AdobePageName.CONTENT_PROVIDER_TV2
            "/tv-2-sport" -> AdobePageName.CONTENT_PROVIDER_SPORT
            "/tv-2-sport-x" -> AdobePageName.CONTENT_PROVIDER_SPORT_X
            "/charlie" -> AdobePageName.CONTENT_PROVIDER_CHARLIE
            "/paramount-plus" -> AdobePageName.CONTENT_PROVIDER_PARAMOUNT_PLUS
            "/skyshowtime" -> AdobePageName.CONTENT_PROVIDER_SKY_SHOWTIME
            "/cmore" -> AdobePageName.CONTENT_PROVIDER_CMORE
            "/britbox" -> AdobePageName.CONTENT_PROVIDER_BRITBOX
            "/oiii" -> AdobePageName.CONTENT_PROVIDER_OIII
            else -> AdobePageName.DEFAULT
        }
    }

    // Turns a "/"-separated web reference into a ">"-separated page name, with the season appended if given
    fun formatWebReference(webReference: String, seasonNumber: Int): String {
        // Only one leading and one trailing '>' are trimmed. For example, "/serier/foo/" becomes
        // "serier>foo".
        val reversedRef = webReference.replace("/", ">").removePrefix(">").removeSuffix(">")
        // Any season of zero or more is appended, so -1 means no season. For example, "serier>foo"
        // with 2 gives "serier>foo>Season 2".
        return if (seasonNumber > -1) {
            reversedRef + ">Season " + seasonNumber
        } else {
            reversedRef
        }
    }

    fun createSeeMorePage(structureTitle: String, icId: Map<String, String>): AdobePage {
        // structureTitle goes in as is, so a '>' inside it adds an extra level to the name.
        val pageName = "$APP_PREFIX>${AdobePageName.SEE_MORE.customName}>$structureTitle"
        return AdobePage(pageName = pageName, icId = icId)
    }

    fun loginPageId () : String {
        // This gives the same string as createPage("/login").pageName: the prefix, '>', and
        // LOGIN's customName, with no trailing '>'.
        return "$APP_PREFIX>${AdobePageName.LOGIN.customName}"
    }

    companion object {
        /**
         * This is the first segment of every page name built here, so changing it renames every
         * reported page.
         */
        private const val APP_PREFIX = "tv 2 play"
    }
}
