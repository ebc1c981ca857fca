/*
 * Builds GraphQL queries and mutations for an Apollo client, runs them as RxJava Singles, and
 * turns each response into an app model such as panels, entities, episodes, profiles or flags.
 * Requests are started on ioScheduler and their results are delivered on uiScheduler through
 * executeOperation and executeMutation. Most read methods go through PlayMemoryCache.getOrFetch.
 * They pass a string key built from their inputs, a duration from either a CachePolicyFactory or a
 * fixed PlayCachePolicy, and two lambdas: one starts the request and one maps the response.
 * Mutations and a few queries skip the cache and map through small private Function classes. Every
 * mapping falls back to an empty or default value when the response data is null or of another
 * type.
 */
package app.playapi.query

import com.apollographql.apollo3.ApolloClient
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import com.apollographql.apollo3.rx3.rxSingle
import io.reactivex.rxjava3.functions.Function
import ad.Ad
import cache.PlayMemoryCache
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import app.detailspage.mapper.toDetailsPage
import app.epg2.DimensionProvider
import dk.tv2.tv2playtv.apollo.cache.PlayCachePolicy
import dk.tv2.tv2playtv.apollo.detailspage.DetailsPage
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.EntityType
import dk.tv2.tv2playtv.apollo.entity.entity.Season
import dk.tv2.tv2playtv.apollo.entity.entity.SeasonExtended
import dk.tv2.tv2playtv.apollo.entity.profile.AvatarCategory
import dk.tv2.tv2playtv.apollo.entity.infobox.InfoBox
import dk.tv2.tv2playtv.apollo.entity.panel.Panel
import dk.tv2.tv2playtv.apollo.entity.profile.Profile
import dk.tv2.tv2playtv.type.DetailsPageReferenceTypeInput
import dk.tv2.tv2playtv.type.EntityType as TV2EntityType
import dk.tv2.tv2playtv.type.OrderType
import dk.tv2.tv2playtv.type.PageTeaserType
import dk.tv2.tv2playtv.type.PlatformType
import dk.tv2.tv2playtv.type.SortType
import app.util2.extractSeconds
import infobox.toInfoBox
import consent.request.ConsentRequest
import consent.request.DetailsPageReferenceInput
import app.mapper.collectionToEpisodes
import app.mapper.createPanelFromHome
import app.mapper.toEntities
import app.mapper.firstEpisodeOfPage
import app.mapper.nodeToEpisode
import app.mapper.panelsFromCategoryQuery
import app.mapper.panelsFromChannelQuery
import app.mapper.panelsFromFavoritesQuery
import app.mapper.panelsFromLiveQuery
import app.mapper.panelsFromPanelListQuery
import app.mapper.panelsFromProfileQuery
import app.mapper.panelsFromSearchQuery
import app.mapper.panelsFromHistoryQuery
import app.mapper.panelsFromWatchlistQuery
import app.mapper.toDecks
import app.mapper.toBannerPanels
import app.mapper.toBroadcasts
import app.mapper.toContinueWatching
import app.mapper.toEntities
import app.mapper.toEntity
import app.mapper.toEntityList
import app.mapper.toEpisodes
import app.mapper.extractText
import app.mapper.toSeasonSummaries
import app.mapper.toSeasonsList
import app.mapper.toTitleModel
import cache.CachePolicyFactory
import app.profile.avatars.toAdultProfile
import app.profile.avatars.toAvatarCategories
import app.profile.avatars.toChildProfile
import app.profile.avatars.toProfilePair
import app.profile.avatars.toUpdatedProfile
import app.query.AdQuery
import app.query.AvatarsQuery
import app.query.BannersQuery
import app.query.CreateAdultProfileMutation
import app.query.CreateChildProfileMutation
import app.query.DeleteProfileMutation
import app.query.DetailsPageQuery
import app.query.FavoriteAddMutation
import app.query.FavoriteRemoveMutation
import app.query.FocusPageQuery
import app.query.InfoBoxQuery
import app.query.MarkAsWatchedMutation
import app.query.PageInfoQuery
import app.query.PageTeaserSearchQuery
import app.query.PlayAndroidTvRelatedQuery
import app.query.PlayAndroidTvRemoveFromContinueWatchingMutation
import app.query.PlayAndroidTvSearchQuery
import app.query.PlayAndroidTvSeasonEpisodesQuery
import app.query.PlayAndroidTvSeriesEpisodesQuery
import app.query.PlayAndroidTvSeriesSeasonQuery
import app.query.PlayAndroidTvStructuresDiscoverQuery
import app.query.PlayAndroidTvStructuresHomeQuery
import app.query.PlayAndroidTvStructuresMyListQuery
import app.query.PlayAndroidTvStructuresPageQuery
import app.query.PlayEntityByGuidQuery
import app.query.PlayEntityByPathQuery
import app.query.PlayLatestEpisodeQuery
import app.query.PlayNextQuery
import app.query.PlaySeasonEpisodesQuery
import app.query.PlayStructureQuery
import app.query.PlayStructuresLiveQuery
import app.query.PopUpChannelStopQuery
import app.query.ProfilesQuery
import app.query.RecommendationsQuery
import app.query.StructuresPopupQuery
import app.query.StructuresProgramQuery
import app.query.StructuresSearchQuery
import app.query.TvBroadcastsQuery
import app.query.UpdateProfileMutation

/**
 * Holds the Apollo client, the one cache instance shared by every cached read, and the two
 * schedulers used by executeOperation and executeMutation. It also holds imageWidthProvider, whose
 * getDimensionSize() is read each time a query that takes a width is built; that width is not part
 * of any cache key.
 */
class PlayRepository(
    private val client: ApolloClient,
    private val cache: PlayMemoryCache,
    private val ioScheduler: Scheduler,
    private val uiScheduler: Scheduler,
    private val imageWidthProvider: DimensionProvider
) {
    companion object {
        /**
         * Platform value passed as the first argument of the focus page, structure page and page
         * info queries; observeBanners sends its rawValue string instead of the enum.
         */
        private val PLATFORM = PlatformType.play_androidtv
    }

    /**
     * size defaults to 500. The key joins structureId, the string form of options and size with no
     * separators, so structureId "abc" with size 500 gives the prefix, then "abc", then options'
     * text, then "500". Data that is null or not PlayStructureQuery.Data maps to Panel.empty.
     */
    fun observeStructure(structureId: String, options: CachePolicyFactory, size: Int = 500): Single<Panel> {
        // options supplies both sortType for the request and cacheDuration for the cache call, and
        // its string form also goes into the key.
        val query = PlayStructureQuery(
            structureId, size, options.sortType, imageWidthProvider.getDimensionSize())
        // The same four arguments recur in each cached method below: the key, a duration, a lambda
        // that starts the request, and a lambda that maps the ApolloResponse to the result.
        return cache.getOrFetch(
            "Play_android_tv_structureQuery$structureId$options$size",
            options.cacheDuration,
            { executeOperation(query) },
            { resp -> (resp.data as? PlayStructureQuery.Data)?.createPanelFromHome() ?: Panel.empty })
    }

    /**
     * Both offset and size default to 200 here, unlike most page methods below, where size
     * defaults to 16 and offset has no default.
     */
    fun observeFocusPage(path: String, options: CachePolicyFactory, offset: Int = 200, size: Int = 200): Single<List<Panel>> {
        // FocusPageQuery takes size before offset, while the key lists offset before size. The
        // arguments are positional Ints, so swapping them would still compile but change the
        // request.
        val query = FocusPageQuery(PLATFORM, path, size, offset, options.sortType,
            imageWidthProvider.getDimensionSize())
        return cache.getOrFetch(
            "Play_android_tv_focus_pageQuery$path$options$offset$size",
            options.cacheDuration,
            { executeOperation(query) },
            { resp -> (resp.data as? FocusPageQuery.Data)?.panelsFromPanelListQuery() ?: emptyList() })
    }

    /**
     * Panels come from panelsFromCategoryQuery, or an empty list. For example, path "/home", size
     * 16 and offset 0 give a key ending in "/home", options' text, "16", "0".
     */
    fun observeHome(path: String, options: CachePolicyFactory, offset: Int, size: Int = 16): Single<List<Panel>> {
        // Unlike FocusPageQuery, this constructor takes offset before size.
        val query = PlayAndroidTvStructuresHomeQuery(PLATFORM, path, offset, size,
            options.sortType, imageWidthProvider.getDimensionSize())
        return cache.getOrFetch(
            "Play_android_tv_structures_homeQuery$path$options$size$offset",
            options.cacheDuration,
            { executeOperation(query) },
            { resp -> (resp.data as? PlayAndroidTvStructuresHomeQuery.Data)?.panelsFromCategoryQuery() ?: emptyList() })
    }

    /**
     * Runs DeleteProfileMutation for id without caching and maps its closeProfile field through
     * CountMapper. The result is 0 when the data or the field is absent.
     */
    fun observeCount(id: Int): Single<Int> =
        executeMutation(DeleteProfileMutation(id))
            .map(CountMapper())

    /**
     * Sends RecommendationsQuery without caching and maps it with StructureListMapper, which uses
     * toContinueWatching and falls back to an empty list.
     */
    fun observeStructures(): Single<List<Entity>> =
        executeOperation(RecommendationsQuery(PLATFORM, imageWidthProvider.getDimensionSize()))
            .map(StructureListMapper())

    /**
     * The key holds only segment, and the duration is fixed to NORMAL_CACHE instead of coming from
     * a CachePolicyFactory.
     */
    fun observeAvatars(segment: String): Single<List<AvatarCategory>> {
        val query = AvatarsQuery(segment)
        return cache.getOrFetch(
            "Play_android_mobile_avatarsQuery$segment",
            PlayCachePolicy.NORMAL_CACHE.durationMS,
            { executeOperation(query) },
            { resp -> (resp.data as? AvatarsQuery.Data)?.toAvatarCategories() ?: emptyList() })
    }

    /**
     * Runs FavoriteRemoveMutation for guid without caching and yields that mutation's favorite
     * field through LikeFlagMapper, or false when the data is missing.
     */
    fun observeLikeFlag(guid: String): Single<Boolean> =
        executeMutation(FavoriteRemoveMutation(guid))
            .map(LikeFlagMapper())

    /**
     * Ads are keyed by guid alone and use LONG_CACHE. The result is ad.toTitleModel(), and
     * Ad.empty covers both missing data and a null ad field.
     */
    fun observeAd(guid: String): Single<Ad> {
        val query = AdQuery(guid)
        return cache.getOrFetch(
            "Play_android_tv_adQuery$guid",
            PlayCachePolicy.LONG_CACHE.durationMS,
            { executeOperation(query) },
            { resp ->
                (resp.data as? AdQuery.Data)?.ad?.toTitleModel() ?: Ad.empty
            })
    }

    /**
     * Runs PlayAndroidTvRemoveFromContinueWatchingMutation without caching and reports
     * removeEntryFromContinueWatching through SeenFlagMapper, or false when it is absent.
     */
    fun observeSeenFlag(guid: String): Single<Boolean> =
        executeMutation(PlayAndroidTvRemoveFromContinueWatchingMutation(guid))
            .map(SeenFlagMapper())

    /**
     * Runs FavoriteAddMutation without caching and yields its favorite field through
     * BooleanFlagMapper, or false when the data is missing.
     */
    fun observeWatchedFlag(guid: String): Single<Boolean> =
        executeMutation(FavoriteAddMutation(guid))
            .map(BooleanFlagMapper())

    /**
     * entityType is a list, so its string form goes into the key after searchQuery and offset. The
     * result is search.toEntityList(), or an empty list when either the data or search is null.
     */
    fun observeSearchResults(searchQuery: String, offset: Int, entityType: List<TV2EntityType>): Single<List<Entity>> {
        val query = PlayAndroidTvSearchQuery(
            searchQuery, offset, entityType, imageWidthProvider.getDimensionSize())
        // The duration comes from NETWORK_ONLY, but the call still goes through getOrFetch with a
        // key, so the cache decides what that duration means for reuse.
        return cache.getOrFetch(
            "Play_android_tv_searchQuery$searchQuery$offset$entityType",
            PlayCachePolicy.NETWORK_ONLY.durationMS,
            { executeOperation(query) },
            { resp -> (resp.data as? PlayAndroidTvSearchQuery.Data)?.search?.toEntityList() ?: emptyList() })
    }

    /**
     * InfoBoxQuery takes no arguments and is not cached. InfoBoxMapperObj yields InfoBox.EMPTY
     * when the data is missing.
     */
    fun observeInfoBox(): Single<InfoBox> =
        executeOperation(InfoBoxQuery())
            .map(InfoBoxMapperObj())

    /**
     * Runs MarkAsWatchedMutation without caching and yields markAsWatched through
     * WatchlistFlagMapper, or false when it is missing.
     */
    fun observeWatchlistFlag(guid: String): Single<Boolean> =
        executeMutation(MarkAsWatchedMutation(guid))
            .map(WatchlistFlagMapper())

    /**
     * firstEpisodeOfPage picks the episode from the response. Entity.Vod.Episode.empty is returned
     * when the data is absent, so callers get a value rather than an error in that case.
     */
    fun observeLatestEpisode(guid: String): Single<Entity.Vod.Episode> {
        val query = PlayLatestEpisodeQuery(guid, imageWidthProvider.getDimensionSize())
        return cache.getOrFetch(
            "Play_android_tv_latest_episodeQuery$guid",
            PlayCachePolicy.NETWORK_ONLY.durationMS,
            { executeOperation(query) },
            { resp -> (resp.data as? PlayLatestEpisodeQuery.Data)?.firstEpisodeOfPage() ?: Entity.Vod.Episode.empty })
    }

    // category is only part of the cache key, the query does not take it
    fun observeLive(path: String, options: CachePolicyFactory, offset: Int, size: Int = 16, category: Int = 0): Single<List<Panel>> {
        // Like the home, my list, page, program, search and discover queries, this constructor
        // takes offset before size.
        val query = PlayStructuresLiveQuery(PLATFORM, path, offset, size,
            options.sortType, imageWidthProvider.getDimensionSize())
        // Example key: path "/live", size 16, offset 0 and category 2 end in "/live", options'
        // text, "16", "0", "2". The trailing category is the only part that keeps otherwise equal
        // calls apart.
        return cache.getOrFetch(
            "Play_android_tv_structures_liveQuery$path$options$size$offset$category",
            options.cacheDuration,
            { executeOperation(query) },
            { resp -> (resp.data as? PlayStructuresLiveQuery.Data)?.panelsFromLiveQuery() ?: emptyList() })
    }

    /**
     * Maps with panelsFromHistoryQuery, with an empty list when the data is missing or of another
     * type. The key order is path, options, size, offset.
     */
    fun observeMyList(path: String, options: CachePolicyFactory, offset: Int, size: Int = 16): Single<List<Panel>> {
        val query = PlayAndroidTvStructuresMyListQuery(PLATFORM, path, offset, size,
            options.sortType, imageWidthProvider.getDimensionSize())
        return cache.getOrFetch(
            "Play_android_tv_structures_my_listQuery$path$options$size$offset",
            options.cacheDuration,
            { executeOperation(query) },
            { resp -> (resp.data as? PlayAndroidTvStructuresMyListQuery.Data)?.panelsFromHistoryQuery() ?: emptyList() })
    }

    /**
     * PlayNextQuery results are cached per guid under NORMAL_CACHE. nodeToEpisode builds the
     * episode, and Entity.Vod.Episode.empty is the fallback.
     */
    fun observeNextEpisode(guid: String): Single<Entity.Vod.Episode> {
        val query = PlayNextQuery(guid, imageWidthProvider.getDimensionSize())
        return cache.getOrFetch(
            "Play_android_tv_nextQuery$guid",
            PlayCachePolicy.NORMAL_CACHE.durationMS,
            { executeOperation(query) },
            { resp -> (resp.data as? PlayNextQuery.Data)?.nodeToEpisode() ?: Entity.Vod.Episode.empty })
    }

    /**
     * Every getOrFetch-based method here shares this cache, so clearing it affects all of their
     * keys. The mutations, observeStructures, observeInfoBox and fetchDuration never use the
     * cache.
     */
    fun clearCache() {
        cache.clear()
    }

    /**
     * extractText() may yield null, and orEmpty turns both that and missing data into "", so the
     * Single carries an empty string rather than null.
     */
    fun observePageInfo(path: String): Single<String> {
        val query = PageInfoQuery(PLATFORM, path)
        return cache.getOrFetch(
            "play_android_tv_page_info$path",
            PlayCachePolicy.NORMAL_CACHE.durationMS,
            { executeOperation(query) },
            { resp -> (resp.data as? PageInfoQuery.Data)?.extractText().orEmpty() })
    }

    /**
     * Maps with panelsFromProfileQuery and falls back to an empty list. The key order is path,
     * options, size, offset.
     */
    fun observePage(path: String, options: CachePolicyFactory, offset: Int, size: Int = 16): Single<List<Panel>> {
        val query = PlayAndroidTvStructuresPageQuery(PLATFORM, path, offset, size,
            options.sortType, imageWidthProvider.getDimensionSize())
        return cache.getOrFetch(
            "Play_android_tv_structures_pageQuery$path$options$size$offset",
            options.cacheDuration,
            { executeOperation(query) },
            { resp -> (resp.data as? PlayAndroidTvStructuresPageQuery.Data)?.panelsFromProfileQuery() ?: emptyList() })
    }

    fun observePageTeaserSearch(searchString: String, offset: Int, type: EntityType): Single<List<Entity>> {
        // presentIfNotNull on these non-null arguments always yields Present, so searchString,
        // offset and the type list are all sent. type is also handed to toEntities when mapping.
        val query = PageTeaserSearchQuery(
            Optional.presentIfNotNull(searchString),
            Optional.presentIfNotNull(offset),
            Optional.presentIfNotNull(
                when (type) {
                    // Only EntityType.CATEGORY narrows the request to a single teaser type. Every
                    // other EntityType value falls to the else branch and asks for both FOCUS_PAGE
                    // and CHANNEL.
                    EntityType.CATEGORY -> listOf(PageTeaserType.CATEGORY)
                    else -> listOf(PageTeaserType.FOCUS_PAGE, PageTeaserType.CHANNEL)
                }
            )
        )
        // The key holds searchString, offset and type.name, for example "...pageTeaserSearch" +
        // "news" + "0" + "CATEGORY".
        return cache.getOrFetch(
            "Play_android_tv_pageTeaserSearch$searchString$offset${type.name}",
            PlayCachePolicy.NORMAL_CACHE.durationMS,
            { executeOperation(query) },
            { resp -> (resp.data as? PageTeaserSearchQuery.Data)?.toEntities(type) ?: emptyList() })
    }

    /**
     * The parameters come as size then offset, and StructuresPopupQuery takes them in that same
     * order, while the key lists offset before size. Mapping uses panelsFromFavoritesQuery, with
     * an empty list as fallback.
     */
    fun observePopup(path: String, options: CachePolicyFactory, size: Int, offset: Int): Single<List<Panel>> {
        val query = StructuresPopupQuery(PLATFORM, path, size, offset,
            options.sortType, imageWidthProvider.getDimensionSize())
        return cache.getOrFetch(
            "Play_android_tv_structures_popupQuery$path$options$offset$size",
            options.cacheDuration,
            { executeOperation(query) },
            { resp -> (resp.data as? StructuresPopupQuery.Data)?.panelsFromFavoritesQuery() ?: emptyList() })
    }

    /**
     * Maps with panelsFromWatchlistQuery and returns an empty list when the data is missing or of
     * another type.
     */
    fun observeProgram(path: String, options: CachePolicyFactory, offset: Int, size: Int = 16): Single<List<Panel>> {
        val query = StructuresProgramQuery(PLATFORM, path, offset, size,
            options.sortType, imageWidthProvider.getDimensionSize())
        return cache.getOrFetch(
            "Play_android_tv_structures_programQuery$path$options$size$offset",
            options.cacheDuration,
            { executeOperation(query) },
            { resp -> (resp.data as? StructuresProgramQuery.Data)?.panelsFromWatchlistQuery() ?: emptyList() })
    }

    /**
     * This query is driven by a path and options; free-text search goes through
     * observeSearchResults. Mapping uses panelsFromSearchQuery with an empty-list fallback.
     */
    fun observeSearch(path: String, options: CachePolicyFactory, offset: Int, size: Int = 16): Single<List<Panel>> {
        val query = StructuresSearchQuery(PLATFORM, path, offset, size,
            options.sortType, imageWidthProvider.getDimensionSize())
        return cache.getOrFetch(
            "Play_android_tv_structures_searchQuery$path$options$size$offset",
            options.cacheDuration,
            { executeOperation(query) },
            { resp -> (resp.data as? StructuresSearchQuery.Data)?.panelsFromSearchQuery() ?: emptyList() })
    }

    /**
     * toDecks is called on the possibly null Data without a safe call, so it has to accept a null
     * receiver. toBannerPanels then turns the decks into banner panels, and no other fallback is
     * applied here.
     */
    fun observeBanners(path: String): Single<List<Panel.BannerPanel>> {
        // The platform goes in as Optional.Present of its raw string, so it is always sent.
        val query = BannersQuery(path, Optional.Present(PLATFORM.rawValue))
        return cache.getOrFetch(
            "Play_android_tv_bannersQuery$path",
            PlayCachePolicy.NORMAL_CACHE.durationMS,
            { executeOperation(query) },
            { resp -> (resp.data as? BannersQuery.Data).toDecks().toBannerPanels() })
    }

    /**
     * limit defaults to 100 and offset to 0. Both are sent as Present and both appear in the key;
     * for example, guid "g1" with the defaults gives "g1", "100", "0" after the prefix.
     */
    fun observeSeasonEpisodes(guid: String, limit: Int = 100, offset: Int = 0): Single<List<Entity.Vod.Episode>> {
        val query = PlayAndroidTvSeasonEpisodesQuery(
            guid, Optional.Present(limit),
            Optional.Present(offset), imageWidthProvider.getDimensionSize())
        return cache.getOrFetch(
            "Play_android_tv_season_episodesQuery$guid$limit$offset",
            PlayCachePolicy.LONG_CACHE.durationMS,
            { executeOperation(query) },
            { resp -> (resp.data as? PlayAndroidTvSeasonEpisodesQuery.Data)?.toEpisodes() ?: emptyList() })
    }

    fun observeDetailsPage(guid: String): Single<DetailsPage> {
        // The reference type is fixed to ID, so guid is always sent as an id reference. The mapped
        // fallback is DetailsPage.default.
        val query = DetailsPageQuery(DetailsPageReferenceInput(
            DetailsPageReferenceTypeInput.ID, guid))
        return cache.getOrFetch(
            "Play_android_tv_details_pageQuery$guid",
            PlayCachePolicy.NETWORK_ONLY.durationMS,
            { executeOperation(query) },
            { resp -> (resp.data as? DetailsPageQuery.Data)?.toDetailsPage() ?: DetailsPage.default })
    }

    /**
     * All four inputs are wrapped as Present. They appear in the key in the order guid, page,
     * orderType, limit, with orderType added through its string form.
     */
    fun observeSeriesEpisodes(guid: String, page: Int, orderType: OrderType, limit: Int): Single<List<Entity.Vod.Episode>> {
        val query = PlayAndroidTvSeriesEpisodesQuery(
            Optional.Present(guid), Optional.Present(page),
            Optional.Present(orderType), Optional.Present(limit),
            imageWidthProvider.getDimensionSize())
        return cache.getOrFetch(
            "Play_android_tv_series_episodesQuery$guid$page$orderType$limit",
            PlayCachePolicy.LONG_CACHE.durationMS,
            { executeOperation(query) },
            { resp -> (resp.data as? PlayAndroidTvSeriesEpisodesQuery.Data)?.collectionToEpisodes() ?: emptyList() })
    }

    /**
     * Maps with panelsFromChannelQuery and returns an empty list when the data is missing or of
     * another type.
     */
    fun observeDiscover(path: String, options: CachePolicyFactory, offset: Int, size: Int = 16): Single<List<Panel>> {
        val query = PlayAndroidTvStructuresDiscoverQuery(PLATFORM, path, offset, size,
            options.sortType, imageWidthProvider.getDimensionSize())
        return cache.getOrFetch(
            "Play_android_tv_structures_discoverQuery$path$options$size$offset",
            options.cacheDuration,
            { executeOperation(query) },
            { resp -> (resp.data as? PlayAndroidTvStructuresDiscoverQuery.Data)?.panelsFromChannelQuery() ?: emptyList() })
    }

    /**
     * seasonId defaults to 100 and is part of the key. toSeasonsList builds the result, with an
     * empty list as fallback.
     */
    fun observeSeriesSeason(guid: String, seasonId: Int = 100): Single<List<Season>> {
        val query = PlayAndroidTvSeriesSeasonQuery(Optional.Present(guid), Optional.Present(seasonId))
        return cache.getOrFetch(
            "Play_android_tv_series_seasonQuery$guid$seasonId",
            PlayCachePolicy.LONG_CACHE.durationMS,
            { executeOperation(query) },
            { resp -> (resp.data as? PlayAndroidTvSeriesSeasonQuery.Data)?.toSeasonsList() ?: emptyList() })
    }

    /**
     * The declared type is Entity, but the fallback is Entity.Vod.Episode.empty, so a response
     * without data reaches callers as an empty episode.
     */
    fun observeEntity(guid: String): Single<Entity> {
        val query = PlayEntityByGuidQuery(guid, imageWidthProvider.getDimensionSize())
        return cache.getOrFetch(
            "Play_android_tv_entityQuery$guid",
            PlayCachePolicy.NETWORK_ONLY.durationMS,
            { executeOperation(query) },
            { resp -> (resp.data as? PlayEntityByGuidQuery.Data)?.toEntity() ?: Entity.Vod.Episode.empty })
    }

    /**
     * Same mapping and fallback as observeEntity, but keyed by path and held under LONG_CACHE
     * instead of NETWORK_ONLY.
     */
    fun observeEntityByPath(path: String): Single<Entity> {
        val query = PlayEntityByPathQuery(path, imageWidthProvider.getDimensionSize())
        return cache.getOrFetch(
            "Play_android_tv_entity_by_pathQuery$path",
            PlayCachePolicy.LONG_CACHE.durationMS,
            { executeOperation(query) },
            { resp -> (resp.data as? PlayEntityByPathQuery.Data)?.toEntity() ?: Entity.Vod.Episode.empty })
    }

    /**
     * This runs UpdateProfileMutation and yields toUpdatedProfile(), or Profile.empty().
     */
    fun updateProfile(id: Int, profileName: String, avatarId: String): Single<Profile> =
        executeMutation(UpdateProfileMutation(id, profileName, avatarId))
            .map(ProfileUpdateMapper())

    /**
     * Runs CreateAdultProfileMutation without caching. ProfileMapperObj yields toAdultProfile(),
     * or Profile.empty() when the data is missing.
     */
    fun createProfile(profileName: String, avatarId: String): Single<Profile> =
        executeMutation(CreateAdultProfileMutation(profileName, avatarId))
            .map(ProfileMapperObj())

    /**
     * The key appends guid's list string form after date. For example, date "d" with guids "a" and
     * "b" gives "d" followed by "[a, b]".
     */
    fun observeBroadcasts(date: String, guid: List<String>): Single<List<Entity.Broadcast>> {
        val query = TvBroadcastsQuery(
            Optional.Present(date), Optional.Present(guid),
            imageWidthProvider.getDimensionSize())
        return cache.getOrFetch(
            "Play_android_tv_broadcastsQuery$date$guid",
            PlayCachePolicy.LONG_CACHE.durationMS,
            { executeOperation(query) },
            { resp -> (resp.data as? TvBroadcastsQuery.Data)?.toBroadcasts() ?: emptyList() })
    }

    fun observeBroadcastsByDate(date: String): Single<List<Entity.Broadcast>> {
        // guid is omitted here, so the query's own default applies. That is why width is
        // passed by name.
        val query = TvBroadcastsQuery(Optional.Present(date),
            width = imageWidthProvider.getDimensionSize())
        // This key holds only date, so it never matches an observeBroadcasts key for the same
        // date. Even an empty guid list appends "[]" there.
        return cache.getOrFetch(
            "Play_android_tv_broadcastsQuery$date",
            PlayCachePolicy.LONG_CACHE.durationMS,
            { executeOperation(query) },
            { resp -> (resp.data as? TvBroadcastsQuery.Data)?.toBroadcasts() ?: emptyList() })
    }

    /**
     * The key is a fixed string with no inputs, so every call shares one entry. toProfilePair
     * splits the data into a list of strings and a list of profiles, and missing data gives two
     * empty lists.
     */
    fun observeMobileProfiles(): Single<Pair<List<String>, List<Profile>>> {
        val query = ProfilesQuery()
        return cache.getOrFetch(
            "Play_android_mobile_profilesQuery",
            PlayCachePolicy.NETWORK_ONLY.durationMS,
            { executeOperation(query) },
            { resp -> (resp.data as? ProfilesQuery.Data)?.toProfilePair() ?: Pair(emptyList(), emptyList()) })
    }

    /**
     * This creates a child profile. The consent request carries the given timestamp unchanged, and
     * no formatting happens here. The result is toChildProfile(), or Profile.empty().
     */
    fun setParentalConsent(profileName: String, avatarId: String, timestamp: String): Single<Profile> =
        executeMutation(CreateChildProfileMutation(profileName, avatarId,
            ConsentRequest("play", "androidtv", "parental-consent", timestamp)))
            .map(UpdatedProfileMapper())

    /**
     * seasonNumber defaults to 100 and is part of the key. The result is a list of SeasonExtended
     * built by toSeasonSummaries.
     */
    fun observeSeriesSeasonEpisodes(guid: String, seasonNumber: Int = 100): Single<List<SeasonExtended>> {
        val query = PlaySeasonEpisodesQuery(
            Optional.Present(guid), Optional.Present(seasonNumber),
            imageWidthProvider.getDimensionSize())
        return cache.getOrFetch(
            "Play_android_tv_series_season_episodesQuery$guid$seasonNumber",
            PlayCachePolicy.LONG_CACHE.durationMS,
            { executeOperation(query) },
            { resp -> (resp.data as? PlaySeasonEpisodesQuery.Data)?.toSeasonSummaries() ?: emptyList() })
    }

    fun observeRelated(guid: String, limit: Int): Single<List<Entity>> {
        // The second variable is Optional.Absent, so Apollo leaves it out of the request. Only
        // guid, limit and width are supplied, and only guid and limit form the key.
        val query = PlayAndroidTvRelatedQuery(
            guid, Optional.Absent, Optional.Present(limit),
            imageWidthProvider.getDimensionSize())
        return cache.getOrFetch(
            "Play_android_tv_relatedQuery$guid$limit",
            PlayCachePolicy.LONG_CACHE.durationMS,
            { executeOperation(query) },
            { resp -> (resp.data as? PlayAndroidTvRelatedQuery.Data)?.toEntities() ?: emptyList() })
    }

    /**
     * Queries and mutations follow the same steps. The client call is followed by rxSingle(), then
     * ioScheduler is passed to subscribeOn and uiScheduler to observeOn. Keep these in this order.
     */
    private fun <D : Query.Data> executeOperation(query: Query<D>): Single<ApolloResponse<D>> =
        client.query(query).rxSingle()
            .subscribeOn(ioScheduler)
            .observeOn(uiScheduler)

    /**
     * Same scheduling chain as executeOperation, but it starts from client.mutation. Every
     * mutation-based method in this class maps its response through a private Function class.
     */
    private fun <D : Mutation.Data> executeMutation(mutation: Mutation<D>): Single<ApolloResponse<D>> =
        client.mutation(mutation).rxSingle()
            .subscribeOn(ioScheduler)
            .observeOn(uiScheduler)

    private class CountMapper : Function<ApolloResponse<*>, Int> {
        // A null data, a data object of another type, or a null closeProfile field all yield 0.
        override fun apply(response: ApolloResponse<*>): Int =
            (response.data as? DeleteProfileMutation.Data)?.closeProfile ?: 0
    }

    private class StructureListMapper : Function<ApolloResponse<*>, List<Entity>> {
        /**
         * Maps RecommendationsQuery data with toContinueWatching. Missing or mismatched data gives
         * an empty list.
         */
        override fun apply(response: ApolloResponse<*>): List<Entity> =
            (response.data as? RecommendationsQuery.Data)?.toContinueWatching() ?: emptyList()
    }

    private class WatchlistFlagMapper : Function<ApolloResponse<*>, Boolean> {
        /**
         * markAsWatched is read directly. A missing field or missing data both count as false.
         */
        override fun apply(response: ApolloResponse<*>): Boolean =
            (response.data as? MarkAsWatchedMutation.Data)?.markAsWatched ?: false
    }

    private class ProfileUpdateMapper : Function<ApolloResponse<*>, Profile> {
        /**
         * Falls back to Profile.empty() whenever the data is not UpdateProfileMutation.Data.
         */
        override fun apply(response: ApolloResponse<*>): Profile =
            (response.data as? UpdateProfileMutation.Data)?.toUpdatedProfile() ?: Profile.empty()
    }

    private class BooleanFlagMapper : Function<ApolloResponse<*>, Boolean> {
        /**
         * Reads favorite from FavoriteAddMutation data, and false covers any absence.
         */
        override fun apply(response: ApolloResponse<*>): Boolean =
            (response.data as? FavoriteAddMutation.Data)?.favorite ?: false
    }

    private class InfoBoxMapperObj : Function<ApolloResponse<*>, InfoBox> {
        /**
         * InfoBox.EMPTY is the result whenever toInfoBox cannot run or returns null.
         */
        override fun apply(response: ApolloResponse<*>): InfoBox =
            (response.data as? InfoBoxQuery.Data)?.toInfoBox() ?: InfoBox.EMPTY
    }

    private class SeenFlagMapper : Function<ApolloResponse<*>, Boolean> {
        /**
         * Reads removeEntryFromContinueWatching, and false covers missing data or a null field.
         */
        override fun apply(response: ApolloResponse<*>): Boolean =
            (response.data as? PlayAndroidTvRemoveFromContinueWatchingMutation.Data)?.removeEntryFromContinueWatching ?: false
    }

    private class UpdatedProfileMapper : Function<ApolloResponse<*>, Profile> {
        /**
         * Used by setParentalConsent. It reads CreateChildProfileMutation data and falls back to
         * Profile.empty().
         */
        override fun apply(response: ApolloResponse<*>): Profile =
            (response.data as? CreateChildProfileMutation.Data)?.toChildProfile() ?: Profile.empty()
    }

    private class LikeFlagMapper : Function<ApolloResponse<*>, Boolean> {
        /**
         * Reads favorite from FavoriteRemoveMutation data rather than FavoriteAddMutation data,
         * with false as fallback.
         */
        override fun apply(response: ApolloResponse<*>): Boolean =
            (response.data as? FavoriteRemoveMutation.Data)?.favorite ?: false
    }

    private class ProfileMapperObj : Function<ApolloResponse<*>, Profile> {
        /**
         * Used by createProfile. It builds the result with toAdultProfile, or returns
         * Profile.empty().
         */
        override fun apply(response: ApolloResponse<*>): Profile =
            (response.data as? CreateAdultProfileMutation.Data)?.toAdultProfile() ?: Profile.empty()
    }

    private class DurationMapper : Function<ApolloResponse<*>, Long> {
        /**
         * extractSeconds supplies the Long value, and 0L stands in when data or that value is
         * missing.
         */
        override fun apply(response: ApolloResponse<*>): Long =
            (response.data as? PopUpChannelStopQuery.Data)?.extractSeconds() ?: 0L
    }

    /**
     * Not cached, so each call builds and sends a new PopUpChannelStopQuery, which is mapped
     * through DurationMapper.
     */
    fun fetchDuration(guid: String): Single<Long> =
        executeOperation(PopUpChannelStopQuery(guid)).map(DurationMapper())
}
