/*
 * Gives the TV app one method per GraphQL operation, and most of them return an n_2 holding a
 * mapped domain value instead of a raw response. A public method builds the generated query or
 * mutation and hands it to the private query or mutate helper. Those helpers start the call on
 * client and apply the io and ui schedulers. A mapper extension then turns the response data into
 * Entity, Panel, Profile and similar values, falling back to an EMPTY object, an empty list, false
 * or 0 when data is absent. Most reads go through cache.getOrFetch with a string key, a cache
 * time, a fetch lambda and a mapping lambda, while all mutations and a few reads skip the cache.
 */
package dk.tv2.tv2playtv.apollo.client

import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query

import operation.AdQuery
import operation.AddFavoriteMutation
import operation.AvatarsQuery
import operation.BannersQuery
import operation.BroadcastsQuery
import operation.CloseProfileMutation
import operation.ContinueWatchingMutation
import operation.CreateProfileMutation
import operation.DiscoverStructuresQuery
import operation.EntityByPathQuery
import operation.EntityQuery
import operation.FocusPageQuery
import operation.HomeStructuresQuery
import operation.InfoBoxQuery
import operation.ItemsQuery
import operation.LatestEpisodeQuery
import operation.LiveStructuresQuery
import operation.MarkAsWatchedMutation
import operation.MyListStructuresQuery
import operation.NextEpisodeQuery
import operation.PageInfoQuery
import operation.PageStructuresQuery
import operation.ParentalConsentMutation
import operation.PopupStructuresQuery
import operation.PositionQuery
import operation.ProfilesQuery
import operation.ProgramStructuresQuery
import operation.RelatedQuery
import operation.RemoveFavoriteMutation
import operation.SearchQuery
import operation.SearchStructuresQuery
import operation.SeasonEpisodesQuery
import operation.SeriesEpisodesQuery
import operation.SeriesSeasonEpisodesQuery
import operation.SeriesSeasonQuery
import operation.StructureQuery
import operation.UpdateProfileMutation

import dk.tv2.tv2playtv.apollo.cache.PlayCachePolicy
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.infobox.InfoBox
import dk.tv2.tv2playtv.apollo.entity.panel.Panel
import dk.tv2.tv2playtv.apollo.entity.profile.Avatar
import dk.tv2.tv2playtv.apollo.entity.profile.Profile
import dk.tv2.tv2playtv.type.OrderType
import dk.tv2.tv2playtv.type.PlatformType
import dk.tv2.tv2playtv.type.SearchEntityType

import fh.m_2
import fh.n_2

import ad.PrerollAd

import caching.ResponseCache

import consent.ConsentInput

import infobox.toInfoBox

import k3.b_2

import mapper.toBannerItems
import mapper.toBanners
import mapper.toBroadcasts
import mapper.toDiscoverPanels
import mapper.toEntity
import mapper.toFocusPanels
import mapper.toHomePanels
import mapper.toLatestEpisode
import mapper.toLivePanels
import mapper.toMyListPanels
import mapper.toNextEpisode
import mapper.toPageInfo
import mapper.toPagePanels
import mapper.toPanel
import mapper.toPathEntity
import mapper.toPopupPanels
import mapper.toPrerollAd
import mapper.toProgramPanels
import mapper.toRelatedEntities
import mapper.toSearchPanels
import mapper.toSearchResults
import mapper.toSeasonEpisodes
import mapper.toSeasons
import mapper.toSeasonsWithEpisodes
import mapper.toSeriesEpisodes
import mapper.toViewData

import position.toStopTime

import profile.toAvatars
import profile.toConsentedProfile
import profile.toCreatedProfile
import profile.toProfiles
import profile.toUpdatedProfile

import s3.c

import settings.ClientContext

/**
 * Holds the GraphQL client, the shared ResponseCache and the two schedulers, and every request
 * goes through the query and mutate helpers at the bottom.
 */
class ApolloClientWrapper(
    private val client: b_2,
    private val cache: ResponseCache,
    private val ioScheduler: m_2,
    private val uiScheduler: m_2
) {
    /**
     * defaultPlatform is passed as the platform argument to the structure and page queries and to
     * ItemsQuery, and BannersQuery gets it as rawValue.
     */
    companion object {
        private val defaultPlatform = PlatformType.play_androidtv
    }

    /**
     * The key is the prefix with the guid appended directly, so guid "abc" gives
     * "Play_android_tv_nextQueryabc". With no data, the result is Entity.Vod.Episode.EMPTY.
     */
    fun getNextEpisode(guid: String): n_2<Entity> {
        val key = "Play_android_tv_nextQuery" + guid
        return cache.getOrFetch(
            key,
            PlayCachePolicy.NORMAL_CACHE.cacheTime,
            { query(NextEpisodeQuery(guid)) },
            { data -> data.data?.toNextEpisode() ?: Entity.Vod.Episode.EMPTY })
    }

    /**
     * The structure getters for page, popup, program, search, discover, home, live and my list all
     * share one shape. Each passes offset before limit to its query and takes the sort type and
     * cache time from options. Each falls back to an empty list.
     */
    fun getPagePageItems(path: String, options: ClientContext, offset: Int, limit: Int = 16): n_2<List<Panel>> {
        // Because options is concatenated, its toString() becomes part of the key. Two
        // ClientContext values with the same string form therefore share a key. Limit is appended
        // before offset.
        val key = "Play_android_tv_structures_pageQuery" + path + options + limit + offset
        return cache.getOrFetch(
            key,
            options.cacheTime,
            { query(PageStructuresQuery(defaultPlatform, path, offset, limit, options.sortType)) },
            { data -> data.data?.toPagePanels() ?: emptyList() })
    }

    /**
     * The response is mapped with toPageInfo, and an empty string stands in when there is no data.
     */
    fun getPageInfo(path: String): n_2<String> {
        val key = "play_android_tv_page_info" + path
        return cache.getOrFetch(
            key,
            PlayCachePolicy.NORMAL_CACHE.cacheTime,
            { query(PageInfoQuery(defaultPlatform, path)) }, { data -> data.data?.toPageInfo() ?: "" })
    }

    /**
     * Goes straight to query without the cache, so each call sends PositionQuery again. A missing
     * payload gives 0L.
     */
    fun getStopTime(guid: String): n_2<Long> {
        return query(PositionQuery(guid)).x { it.data?.toStopTime() ?: 0L }
    }

    fun getPopupPageItems(path: String, options: ClientContext, offset: Int, limit: Int): n_2<List<Panel>> {
        val key = "Play_android_tv_structures_popupQuery" + path + options + limit + offset
        return cache.getOrFetch(
            key,
            options.cacheTime,
            { query(PopupStructuresQuery(defaultPlatform, path, offset, limit, options.sortType)) },
            { data -> data.data?.toPopupPanels() ?: emptyList() })
    }

    /**
     * The key is a fixed string with no arguments, so all callers share one entry. Its cache time
     * comes from NETWORK_ONLY. With no data, the result is a pair of two empty lists.
     */
    fun getProfiles(): n_2<Pair<List<Profile>, List<Profile>>> {
        return cache.getOrFetch(
            "Play_android_mobile_profilesQuery",
            PlayCachePolicy.NETWORK_ONLY.cacheTime,
            { query(ProfilesQuery()) },
            { data -> data.data?.toProfiles() ?: emptyList<Profile>() to emptyList<Profile>() })
    }

    fun getProgramPageItems(path: String, options: ClientContext, offset: Int, limit: Int = 16): n_2<List<Panel>> {
        val key = "Play_android_tv_structures_programQuery" + path + options + limit + offset
        return cache.getOrFetch(
            key,
            options.cacheTime,
            { query(ProgramStructuresQuery(defaultPlatform, path, offset, limit, options.sortType)) },
            { data -> data.data?.toProgramPanels() ?: emptyList() })
    }

    /**
     * Skips the cache. The return type is inferred from the lambda, which gives toViewData() or an
     * empty list.
     */
    fun getItems() = query(ItemsQuery(defaultPlatform)).x { it.data?.toViewData() ?: emptyList() }

    /**
     * The limit is given to RelatedQuery as a named Optional.Present argument, so the variable is
     * sent explicitly. The key appends guid then limit, so guid "g" with limit 12 gives
     * "Play_android_tv_relatedQueryg12".
     */
    fun getRelatedEntities(guid: String, limit: Int): n_2<List<Entity>> {
        val key = "Play_android_tv_relatedQuery" + guid + limit
        return cache.getOrFetch(
            key,
            PlayCachePolicy.LONG_CACHE.cacheTime,
            { query(RelatedQuery(guid, limit = Optional.Present(limit))) },
            { data -> data.data?.toRelatedEntities() ?: emptyList() })
    }

    fun getSearchPageItems(path: String, options: ClientContext, offset: Int, limit: Int = 16): n_2<List<Panel>> {
        val key = "Play_android_tv_structures_searchQuery" + path + options + limit + offset
        return cache.getOrFetch(
            key,
            options.cacheTime,
            { query(SearchStructuresQuery(defaultPlatform, path, offset, limit, options.sortType)) },
            { data -> data.data?.toSearchPanels() ?: emptyList() })
    }

    /**
     * Defaults of 100 and 0 mean a plain call fetches the first hundred episodes. Both values are
     * wrapped in Optional.Present and are also part of the key.
     */
    fun getSeasonEpisodes(guid: String, limit: Int = 100, offset: Int = 0): n_2<List<Entity.Vod.Episode>> {
        val key = "Play_android_tv_season_episodesQuery" + guid + limit + offset
        return cache.getOrFetch(
            key,
            PlayCachePolicy.LONG_CACHE.cacheTime,
            { query(SeasonEpisodesQuery(guid, Optional.Present(limit), Optional.Present(offset))) },
            { data -> data.data?.toSeasonEpisodes() ?: emptyList() })
    }

    /**
     * Unlike getSeriesSeasons, this maps through toSeasonsWithEpisodes, so each season comes with
     * its episodes. The key prefix differs too, so the two results are cached apart.
     */
    fun getSeasonsWithEpisodes(guid: String, limit: Int = 100): n_2<List<Entity.Vod.Series.Season>> {
        val key = "Play_android_tv_series_season_episodesQuery" + guid + limit
        return cache.getOrFetch(
            key,
            PlayCachePolicy.LONG_CACHE.cacheTime,
            { query(SeriesSeasonEpisodesQuery(Optional.Present(guid), Optional.Present(limit))) },
            { data -> data.data?.toSeasonsWithEpisodes() ?: emptyList() })
    }

    fun getSeriesEpisodes(
        guid: String,
        limit: Int,
        orderType: OrderType,
        offset: Int
    ): n_2<List<Entity.Vod.Episode>> {
        // orderType enters the key through its string form, so the same series in a different
        // order gets its own entry.
        val key = "Play_android_tv_series_episodesQuery" + guid + limit + orderType + offset
        return cache.getOrFetch(
            key,
            PlayCachePolicy.LONG_CACHE.cacheTime,
            {
                query(
                    SeriesEpisodesQuery(
                        Optional.Present(guid),
                        Optional.Present(limit),
                        Optional.Present(orderType),
                        Optional.Present(offset)
                    )
                )
            },
            { data -> data.data?.toSeriesEpisodes() ?: emptyList() })
    }

    fun getSeriesSeasons(guid: String, limit: Int = 100): n_2<List<Entity.Vod.Series.Season>> {
        val key = "Play_android_tv_series_seasonQuery" + guid + limit
        return cache.getOrFetch(
            key,
            PlayCachePolicy.LONG_CACHE.cacheTime,
            { query(SeriesSeasonQuery(Optional.Present(guid), Optional.Present(limit))) },
            { data -> data.data?.toSeasons() ?: emptyList() })
    }

    /**
     * Fetches one structure, not a page of panels. It takes no offset and has a default limit of
     * 500. A missing payload becomes Panel.EMPTY.
     */
    fun getStructure(structureId: String, options: ClientContext, limit: Int = 500): n_2<Panel> {
        val key = "Play_android_tv_structureQuery" + structureId + options + limit
        return cache.getOrFetch(
            key,
            options.cacheTime,
            { query(StructureQuery(structureId, limit, options.sortType)) },
            { data -> data.data?.toPanel() ?: Panel.EMPTY })
    }

    /**
     * Mutations are not cached, and false stands in for both a missing payload and a missing
     * markAsWatched field.
     */
    fun markAsWatched(guid: String): n_2<Boolean> {
        return mutate(MarkAsWatchedMutation(guid)).x { it.data?.markAsWatched ?: false }
    }

    /**
     * Both addFavorite and removeFavorite read the same favorite field from their responses,
     * falling back to false.
     */
    fun addFavorite(guid: String): n_2<Boolean> {
        return mutate(AddFavoriteMutation(guid)).x { it.data?.favorite ?: false }
    }

    fun setContinueWatching(guid: String): n_2<Boolean> {
        return mutate(ContinueWatchingMutation(guid)).x { it.data?.continueWatching ?: false }
    }

    /**
     * The entityType list is appended through its toString(), so the order of the types changes
     * the key.
     */
    fun search(searchQuery: String, limit: Int, entityType: List<SearchEntityType>): n_2<List<Panel>> {
        val key = "Play_android_tv_searchQuery" + searchQuery + limit + entityType
        return cache.getOrFetch(
            key,
            PlayCachePolicy.NETWORK_ONLY.cacheTime,
            { query(SearchQuery(searchQuery, limit, entityType)) },
            { data -> data.data?.toSearchResults() ?: emptyList() })
    }

    fun removeFavorite(guid: String): n_2<Boolean> {
        return mutate(RemoveFavoriteMutation(guid)).x { it.data?.favorite ?: false }
    }

    /**
     * The elvis replaces both a missing payload and a null toUpdatedProfile result with
     * Profile.EMPTY.
     */
    fun updateProfile(profileId: Int, profileName: String, avatarId: String): n_2<Profile> {
        return mutate(UpdateProfileMutation(profileId, profileName, avatarId)).x {
            it.data?.toUpdatedProfile() ?: Profile.EMPTY
        }
    }

    /**
     * Delegates to the shared ResponseCache that every cached getter uses.
     */
    fun clearCache() = cache.clear()

    /**
     * Although the declared type is Profile?, the lambda never yields null, because the elvis
     * turns a missing result into Profile.EMPTY.
     */
    fun createProfile(profileName: String, avatarId: String): n_2<Profile?> {
        return mutate(CreateProfileMutation(profileName, avatarId)).x {
            it.data?.toCreatedProfile() ?: Profile.EMPTY
        }
    }

    /**
     * The consent input fixes the first three fields to "play", "androidtv" and
     * "parental-consent", and only the timestamp comes from the caller.
     */
    fun giveParentalConsent(profileName: String, avatarId: String, timestamp: String): n_2<Profile?> {
        return mutate(
            ParentalConsentMutation(
                profileName,
                avatarId,
                ConsentInput("play", "androidtv", "parental-consent", timestamp)
            )
        ).x { it.data?.toConsentedProfile() ?: Profile.EMPTY }
    }

    /**
     * The return type is inferred from closeProfile, and 0 stands in when the response has no
     * data.
     */
    fun closeProfile(profileId: Int) = mutate(CloseProfileMutation(profileId)).x { it.data?.closeProfile ?: 0 }

    /**
     * Uses two safe calls, so a missing payload or a missing ad field both give PrerollAd.EMPTY.
     */
    fun getAd(guid: String): n_2<PrerollAd> {
        val key = "Play_android_tv_adQuery" + guid
        return cache.getOrFetch(key, PlayCachePolicy.LONG_CACHE.cacheTime, { query(AdQuery(guid)) }, { data ->
            data.data?.ad?.toPrerollAd() ?: PrerollAd.EMPTY
        })
    }

    /**
     * The key uses the mobile prefix and appends the segment, so each segment is cached
     * separately.
     */
    fun getAvatars(segment: String): n_2<List<Avatar>> {
        val key = "Play_android_mobile_avatarsQuery" + segment
        return cache.getOrFetch(
            key,
            PlayCachePolicy.NORMAL_CACHE.cacheTime,
            { query(AvatarsQuery(segment)) },
            { data -> data.data?.toAvatars() ?: emptyList() })
    }

    /**
     * There is no safe call on data here, so toBanners receives the data even when it is null and
     * handles that case itself. Its result is then passed through toBannerItems.
     */
    fun getBanners(path: String): n_2<List<Any>> {
        val key = "Play_android_tv_bannersQuery$path"
        return cache.getOrFetch(
            key,
            PlayCachePolicy.NORMAL_CACHE.cacheTime,
            { query(BannersQuery(path, Optional.Present(defaultPlatform.rawValue))) }, { data ->
                data.data.toBanners().toBannerItems()
            })
    }

    /**
     * Shares its prefix with getBroadcasts, but it also appends the guid list's string form. For
     * listOf("a", "b") that is "[a, b]" after the date.
     */
    fun getBroadcast(date: String, guid: List<String>): n_2<List<Entity.Broadcast>> {
        val key = "Play_android_tv_broadcastsQuery" + date + guid
        return cache.getOrFetch(
            key,
            PlayCachePolicy.LONG_CACHE.cacheTime,
            { query(BroadcastsQuery(Optional.Present(date), Optional.Present(guid))) },
            { data ->
                data.data?.toBroadcasts() ?: emptyList()
            })
    }

    /**
     * Sends only the date, leaving the guid variable absent in BroadcastsQuery.
     */
    fun getBroadcasts(date: String): n_2<List<Entity.Broadcast>> {
        val key = "Play_android_tv_broadcastsQuery" + date
        return cache.getOrFetch(
            key,
            PlayCachePolicy.LONG_CACHE.cacheTime,
            { query(BroadcastsQuery(Optional.Present(date))) },
            { data ->
                data.data?.toBroadcasts() ?: emptyList()
            })
    }

    fun getDiscoverPageItems(path: String, options: ClientContext, offset: Int, limit: Int = 16): n_2<List<Panel>> {
        val key = "Play_android_tv_structures_discoverQuery" + path + options + limit + offset
        return cache.getOrFetch(
            key,
            options.cacheTime,
            { query(DiscoverStructuresQuery(defaultPlatform, path, offset, limit, options.sortType)) },
            { data -> data.data?.toDiscoverPanels() ?: emptyList() })
    }

    /**
     * Cached under NETWORK_ONLY's cache time. Any entity type falls back to
     * Entity.Vod.Episode.EMPTY.
     */
    fun getEntity(guid: String): n_2<Entity> {
        val key = "Play_android_tv_entityQuery" + guid
        return cache.getOrFetch(
            key,
            PlayCachePolicy.NETWORK_ONLY.cacheTime,
            { query(EntityQuery(guid)) },
            { data -> data.data?.toEntity() ?: Entity.Vod.Episode.EMPTY })
    }

    fun getEntityByPath(path: String): n_2<Entity> {
        val key = "Play_android_tv_entity_by_pathQuery" + path
        return cache.getOrFetch(
            key,
            PlayCachePolicy.LONG_CACHE.cacheTime,
            { query(EntityByPathQuery(path)) },
            { data -> data.data?.toPathEntity() ?: Entity.Vod.Episode.EMPTY })
    }

    /**
     * Differs from the other page getters in three ways. Offset and limit both default to 200, the
     * key appends offset before limit, and FocusPageQuery takes limit before offset.
     */
    fun getFocusPageItems(path: String, options: ClientContext, offset: Int = 200, limit: Int = 200): n_2<List<Panel>> {
        val key = "Play_android_tv_focus_pageQuery" + path + options + offset + limit
        return cache.getOrFetch(
            key,
            options.cacheTime,
            { query(FocusPageQuery(defaultPlatform, path, limit, offset, options.sortType)) },
            { data -> data.data?.toFocusPanels() ?: emptyList() })
    }

    fun getHomePageItems(path: String, options: ClientContext, offset: Int, limit: Int = 16): n_2<List<Panel>> {
        val key = "Play_android_tv_structures_homeQuery" + path + options + limit + offset
        return cache.getOrFetch(
            key,
            options.cacheTime,
            { query(HomeStructuresQuery(defaultPlatform, path, offset, limit, options.sortType)) },
            { data -> data.data?.toHomePanels() ?: emptyList() })
    }

    /**
     * Uncached, like getStopTime and getItems. A missing payload gives InfoBox.EMPTY.
     */
    fun getInfoBox(): n_2<InfoBox> {
        return query(InfoBoxQuery()).x { it.data?.toInfoBox() ?: InfoBox.EMPTY }
    }

    /**
     * Unlike getNextEpisode, this uses the NETWORK_ONLY cache time, and it also returns
     * Episode.EMPTY when there is no data.
     */
    fun getLatestEpisodeForSeries(guid: String): n_2<Entity.Vod.Episode> {
        val key = "Play_android_tv_latest_episodeQuery" + guid
        return cache.getOrFetch(
            key,
            PlayCachePolicy.NETWORK_ONLY.cacheTime,
            { query(LatestEpisodeQuery(guid)) },
            { data -> data.data?.toLatestEpisode() ?: Entity.Vod.Episode.EMPTY })
    }

    fun getLivePageItems(path: String, options: ClientContext, offset: Int, limit: Int = 16): n_2<List<Panel>> {
        val key = "Play_android_tv_structures_liveQuery" + path + options + limit + offset
        return cache.getOrFetch(
            key,
            options.cacheTime,
            { query(LiveStructuresQuery(defaultPlatform, path, offset, limit, options.sortType)) },
            { data -> data.data?.toLivePanels() ?: emptyList() })
    }

    fun getMyListPageItems(path: String, options: ClientContext, offset: Int, limit: Int = 16): n_2<List<Panel>> {
        val key = "Play_android_tv_structures_my_listQuery" + path + options + limit + offset
        return cache.getOrFetch(
            key,
            options.cacheTime,
            { query(MyListStructuresQuery(defaultPlatform, path, offset, limit, options.sortType)) },
            { data -> data.data?.toMyListPanels() ?: emptyList() })
    }

    // Runs the call on the io scheduler and delivers the response on the ui scheduler.
    private fun <D : Mutation.Data> mutate(mutation: Mutation<D>): n_2<ApolloResponse<D>> =
        client.r(mutation).c().H(ioScheduler).z(uiScheduler)

    /**
     * Builds the same chain as mutate but starts from client.w. Every cached fetch lambda and
     * every uncached getter reaches the network through here.
     */
    private fun <D : Query.Data> query(query: Query<D>): n_2<ApolloResponse<D>> =
        client.w(query).c().H(ioScheduler).z(uiScheduler)
}
