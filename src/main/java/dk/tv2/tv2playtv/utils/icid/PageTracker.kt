/*
 * Follows navigation between fixed menu pages and supplies the analytics map for the next report.
 * navigate picks a preset record for the new page, stamps it with the path of the page being left,
 * and keeps it as current. toMap then consumes that record through AdobeDataMapper, handing it out
 * once and then clearing it. The very first toMap call returns empty data whatever navigation came
 * before.
 */
package dk.tv2.tv2playtv.utils.icid

import analytics.AdobeDataMapper
import dk.tv2.play.adobe.model.AdobePageName
import dk.tv2.tv2playtv.apollo.entity.panel.StructureType

class PageTracker {
    companion object {
        /**
         * Every page preset copies these shared fields and sets only its own path and title.
         */
        private val BASE = IcIdData(
            structureType = StructureType.MENU_SECTION.value,
            teaserType = "page"
        )
        private val HOME = BASE.copy(
            path = "/",
            presentationTitle = AdobePageName.HOME.customName
        )
        private val LIVE = BASE.copy(
            path = "/live",
            presentationTitle = AdobePageName.LIVE.customName
        )
        private val EXPLORE = BASE.copy(
            path = "/udforsk",
            presentationTitle = AdobePageName.EXPLORE.customName
        )
        private val PROFILE = BASE.copy(
            path = "/profile",
            presentationTitle = AdobePageName.PROFILE.customName
        )
        private val LOGIN = BASE.copy(
            path = "/login",
            presentationTitle = AdobePageName.LOGIN.customName
        )
        private val CHILDREN = BASE.copy(
            path = "/boern",
            presentationTitle = AdobePageName.CHILDREN.customName
        )
        private val NEWS = BASE.copy(
            path = "/nyheder",
            presentationTitle = AdobePageName.NEWS.customName
        )
        private val SPORT = BASE.copy(
            path = "/sport",
            presentationTitle = AdobePageName.SPORT.customName
        )
        private val CATEGORIES = BASE.copy(
            path = "/kategorier",
            presentationTitle = AdobePageName.CATEGORIES.customName
        )
    }

    /**
     * Holds the record that the next toMap call will report.
     */
    private var current = HOME
    /**
     * Holds the path of the page navigated to most recently, which becomes the previous path in
     * the next record.
     */
    private var lastPath = HOME.path
    private var first = true

    // The first call yields empty data; later calls hand out the current data once and then clear it
    private fun consume(): IcIdData {
        if (first) {
            first = false
            return IcIdData.empty
        }
        return current.copy().also {
            current = IcIdData.empty
        }
    }

    fun toMap() = AdobeDataMapper.toMap(consume())

    fun navigate(
        pagePath: String,
        reset: Boolean,
    ) {
        // Check if we're navigating to a completely new page
        if (pagePath.isEmpty() || lastPath == pagePath) return
        when (pagePath) {
            "/" -> HOME
            "/live" -> LIVE
            "/udforsk" -> EXPLORE
            "/profile" -> PROFILE
            "/login" -> LOGIN
            "/boern" -> CHILDREN
            "/nyheder" -> NEWS
            "/sport" -> SPORT
            "/kategorier" -> CATEGORIES
            else -> IcIdData.empty
        }.run {
            // Going from "/" to "/live" stores the LIVE title with path "/". With reset set, empty
            // data is stored instead.
            current = if (reset) IcIdData.empty else copy(path = lastPath)
            // Here path belongs to the chosen preset, so lastPath becomes "/live". For an unlisted
            // path the preset is empty data, so lastPath becomes "".
            lastPath = path
        }
    }
}
