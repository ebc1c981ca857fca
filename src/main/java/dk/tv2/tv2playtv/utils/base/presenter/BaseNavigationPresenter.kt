/*
 * Routes clicks on a navigation screen to one of the view's open or show calls. Banner, item and
 * path clicks each pick a destination in one of three ways: by the item's runtime type, by
 * matching the path against fixed strings and the shared PageRepository page list, or by asking
 * the path resolver. Every view call goes through withView from the base presenter.
 */
package dk.tv2.tv2playtv.utils.base.presenter

import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.page.Page
import dk.tv2.tv2playtv.repository.PageRepository
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.content.banner.BannerDeck
import dk.tv2.tv2playtv.core.mvp.navigation.NavigationView
import dk.tv2.tv2playtv.core.extensions.EntityTypes
import dk.tv2.tv2playtv.core.extensions.PathTypes
import dk.tv2.tv2playtv.core.routing.NavigationPathResolver
import dk.tv2.tv2playtv.utils.analytics.adobe.AdobeService
import dk.tv2.tv2playtv.utils.icid.IcIdData
import dk.tv2.tv2playtv.utils.widget.items.MoreVideosItem

/**
 * The resolver is used only for banner links; T fixes which NavigationView the presenter drives.
 */
open class BaseNavigationPresenter<T : NavigationView>(private val navigationPathResolver: NavigationPathResolver, errorResolver: ErrorResolver,
                                                       adobeService: AdobeService) : BasePresenterImpl<T>(errorResolver, adobeService), NavigationPresenter<T> {
    override fun onStopBanners() {
        withView { it.stopBanners() }
    }

    // Internal URLs go to a known page or are resolved to a TV item; others open as a URL.
    override fun onBannerClicked(deck: BannerDeck) {
        val url = deck.banner.link.url
        if (navigationPathResolver.isInternalUrl(url)) {
            if (isPagePath(url)) {
                handleBannerPage(url)
            } else {
                // An internal URL that does not resolve is ignored.
                navigationPathResolver.resolveUrl(url)?.let { guid ->
                    withView { it.openTvItem(guid) }
                }
            }
        } else {
            withView { it.openUrl(url) }
        }
    }

    override fun onItemClick(item: Any?, icIdData: IcIdData) {
        // Entity.Station must be tested before plain Entity, so stations skip the entity-id and
        // live checks; any other type, including null, is ignored.
        if (item is Page) {
            handlePageClicked(item)
        } else if (item is Entity.Station) {
            handleStationClicked(item, icIdData)
        } else if (item is Entity) {
            // The id is written into the shared icIdData before dispatch, so the later open call
            // receives it.
            icIdData.setEntityId(item.info.id)
            if (EntityTypes.isLiveItem(item)) {
                handleLiveItemClick(item, icIdData)
            } else {
                handleEntityClicked(item, icIdData)
            }
        } else if (item is MoreVideosItem) {
            handleMoreItemsClicked(item)
        }
    }

    override fun onPathClicked(path: String) {
        handleItemPathClick(path)
    }

    private fun handleItemPathClick(path: String) {
        // Checks run in order: exact "/film", then any path containing "/c/", then TV paths,
        // otherwise generic; "/c/x" opens a channel even if it also counts as a TV path.
        if (path == "/film") {
            withView { it.openFilm(path) }
        } else if (path.contains("/c/")) {
            withView { it.openChannel(path) }
        } else if (PathTypes.isTvPath(path)) {
            withView { it.openTvItem(path) }
        } else {
            withView { it.openGenericPath(path) }
        }
    }

    private fun handleLiveItemClick(entity: Entity, icIdData: IcIdData) {
        if (EntityTypes.isChannel(entity) || EntityTypes.isEvent(entity)) {
            // Live channels and events open the station they refer to; with no referred entity
            // nothing opens.
            entity.info.referred?.let { referred ->
                handleStationClicked(EntityTypes.toStation(referred), icIdData)
            }
        } else {
            withView { it.openLiveChannel() }
        }
    }

    private fun handleMoreItemsClicked(moreVideosItem: MoreVideosItem) {
        withView { it.showMoreVideos(moreVideosItem) }
    }

    private fun handlePageClicked(page: Page) {
        // Unlike handleItemPathClick there is no "/c/" check, so a page path containing "/c/"
        // falls through to the TV or generic branch.
        when {
            page.path == "/film" -> {
                withView { it.openFilm(page.path) }
            }
            PathTypes.isTvPath(page.path) -> {
                withView { it.openTvItem(page.path) }
            }
            else -> {
                withView { it.openGenericPath(page.path) }
            }
        }
    }

    private fun handleBannerPage(path: String) {
        // The found page's path equals the input, so this just forwards path; if no page matches
        // at this point, nothing opens.
        PageRepository.pages.find { it.path == path }?.let {
            handleItemPathClick(it.path)
        }
    }

    private fun handleEntityClicked(entity: Entity, icIdData: IcIdData) {
        withView { it.openEntity(entity, icIdData) }
    }

    private fun handleStationClicked(station: Entity.Station, icIdData: IcIdData) {
        withView { it.openStation(station, icIdData) }
    }

    private fun isPagePath(path: String): Boolean {
        // Matching is exact string equality, so "/film/" does not match a page at "/film".
        return PageRepository.pages.any { it.path == path }
    }
}
