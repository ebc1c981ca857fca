/*
 * Wires the app's data-access and use-case classes, most of them wrapping the single
 * PlayRepository from ApolloModule. Dagger resolves each argument from other providers, such as
 * schedulers, BaseUrlProvider and the @ApiV1 Retrofit. Providers without @Singleton return a new
 * instance per injection, so any state those objects hold is not shared between consumers.
 * Retrofit-backed repositories create their service interfaces from the @ApiV1 instance, so they
 * use the ad base URL and a client without auth headers.
 */
package app.di

import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.rxjava3.core.Scheduler
import app.ads.AdImageHtmlParser
import app.ads.EntityFetcher
import app.ads.PauseAdRepository
import app.ads.PauseAdService
import app.ads.PauseAdUrlBuilder
import android.content.Context
import app.apollo.ApolloRepository
import app.detailspage.DetailsPageDataSource
import app.profile.avatars.AvatarFetcher
import app.profile.avatars.ProfileManager
import dk.tv2.tv2playtv.utils.datastore.profile.ProfileRepository
import featureflag.DetailsPageFlag
import data.apollo.ApolloFetcher
import app.channel.ChannelRefreshScheduler
import app.time.WallClock
import app.login.CredentialsProvider
import dagger.Module
import dagger.Provides
import dk.tv2.android.login.Tv2Login
import dk.tv2.android.login.consent.AcceptConsentUseCase
import dk.tv2.android.login.consent.PostponeConsentUseCase
import dk.tv2.tv2playtv.apollo.usecase.status.ServiceStatusService
import dk.tv2.tv2playtv.apollo.usecase.status.ServiceStatusUseCase
import dk.tv2.tv2playtv.utils.network.BaseUrlProvider
import entity.epg.EntityEpgMapper
import app.vod.EpisodeLookup
import app.vod.TeaserRepository
import featureflag.PageTeasersSearchFlag
import app.panels.FocusPageUseCase
import app.guid.GuidFetcher
import app.guid.PathFetcher
import login.LoginFacade
import login.QrCodeGenerator
import mapper.EntityToBroadcastMapper
import navigation.NavigationPathResolver
import app.home.panels.ContinueWatchingRepository
import app.home.panels.FavoritesRepository
import app.home.panels.HomePanelRepository
import app.home.panels.PanelLoader
import app.playapi.query.PlayRepository
import app.popups.BroadcastEpgFilter
import app.popups.BroadcastsValidator
import app.popups.PopUpBroadcastLoader
import app.popups.PopUpEventsStore
import app.popups.PopUpEventsUseCase
import app.preferences.RecoveryModeChecker
import recovery.RecoveryRepository
import recovery.RecoveryStorage
import recovery.api.RecoveryService
import retrofit2.Retrofit
import app.search.SearchRepository
import app.seasons.EpisodeSeasonRepository
import app.tv.episodes.EpisodeRepository
import app.guids.GuidRegistry
import player.retry.StreamStopTimer
import app.time.TimeProvider
import app.tracking.TrackingPresenter
import javax.inject.Singleton

@Module
object UseCaseModule {

    /**
     * Unscoped, so each injection, including the one into EpisodeRepository, builds its own
     * EpisodeSeasonRepository.
     */
    @Provides
    fun provideSeasonsUseCase(apolloClientWrapper: PlayRepository) = EpisodeSeasonRepository(apolloClientWrapper)

    @Provides
    fun provideMetadataStorage() = NavigationPathResolver()

    /**
     * PanelLoader, FavoritesRepository and ContinueWatchingRepository are unscoped, so each
     * HomePanelRepository gets its own copies. GuidRegistry and ApolloFetcher are singletons and
     * are shared with the rest of the app.
     */
    @Provides
    fun provideHomePanelUseCase(apolloClient: PlayRepository,
                                panelUseCase: PanelLoader,
                                bannersUseCase: ApolloFetcher,
                                favoritesUseCase: FavoritesRepository,
                                favoritesStorage: GuidRegistry,
                                continueWatchingUseCase: ContinueWatchingRepository,
                                wholeDayEntityConverter: EntityEpgMapper) =
        HomePanelRepository(apolloClient, panelUseCase, bannersUseCase, favoritesUseCase, favoritesStorage, continueWatchingUseCase, wholeDayEntityConverter)

    @Provides
    fun provideFeaturedPanelUseCase(apolloClientWrapper: PlayRepository) = PanelLoader(apolloClientWrapper)

    @Provides
    fun provideContinueWatchingUseCase(apolloClientWrapper: PlayRepository) = ContinueWatchingRepository(apolloClientWrapper)

    @Provides
    fun providePathFetcher(apolloClientWrapper: PlayRepository) = PathFetcher(apolloClientWrapper)

    @Provides
    fun provideGuidFetcher(apolloClientWrapper: PlayRepository) = GuidFetcher(apolloClientWrapper)

    @Provides
    fun provideFavoritesUseCase(apolloClientWrapper: PlayRepository) = FavoritesRepository(apolloClientWrapper)

    /**
     * Singleton, so every consumer shares one scheduler and any state it holds.
     */
    @Provides
    @Singleton
    fun provideChannelRefreshScheduler(pageUseCase: PlayRepository) = ChannelRefreshScheduler(pageUseCase)

    /**
     * TimeProvider is passed as a direct value, while StreamStopTimer below receives an injected
     * WallClock.
     */
    @Provides
    fun providePopUpEventsUseCase(apolloClientWrapper: PlayRepository, entityToBroadcastMapper: EntityToBroadcastMapper) = PopUpEventsUseCase(apolloClientWrapper, entityToBroadcastMapper, TimeProvider)

    @Provides
    fun provideStreamStopTimer(apolloClientWrapper: PlayRepository, timeProvider: WallClock, @IoThread scheduler: Scheduler) = StreamStopTimer(apolloClientWrapper, timeProvider, scheduler)

    @Provides
    fun provideAcceptConsentUseCase() = AcceptConsentUseCase()

    @Provides
    @Singleton
    fun provideEntityFetcher(apolloClient: PlayRepository) = EntityFetcher(apolloClient)

    @Provides
    fun provideBroadcastEpgFilter() = BroadcastEpgFilter()

    @Provides
    @Singleton
    fun provideTeaserRepository(apolloClientWrapper: PlayRepository) = TeaserRepository(apolloClientWrapper)

    @Provides
    fun provideFocusPageUseCase(apolloClientWrapper: PlayRepository) = FocusPageUseCase(apolloClientWrapper)

    @Provides
    fun provideRecoveryStorage() = RecoveryStorage()

    @Provides
    @Singleton
    fun provideSearchUseCase(apolloClientWrapper: PlayRepository) = ApolloRepository(apolloClientWrapper)

    /**
     * BroadcastEpgFilter is unscoped, so each loader gets its own filter instance.
     */
    @Provides
    fun providePopUpBroadcastLoader(apolloClientWrapper: PlayRepository,
                                    broadcastsWithActiveEpgUseCase: BroadcastEpgFilter,
                                    validator: BroadcastsValidator,
                                    broadcastsTimeResolver: TrackingPresenter) = PopUpBroadcastLoader(
        apolloClientWrapper, broadcastsWithActiveEpgUseCase, validator, broadcastsTimeResolver
    )

    /**
     * The PopUpEventsUseCase handed in is a fresh one built by the provider above, not shared with
     * other consumers.
     */
    @Provides
    fun providePopUpEventsStore(apolloClientWrapper: PlayRepository,
                                popUpEventsUseCase: PopUpEventsUseCase,
                                @IoThread ioScheduler: Scheduler) = PopUpEventsStore(
        apolloClientWrapper, popUpEventsUseCase, ioScheduler
    )

    @Provides
    fun provideEpisodeLookup(apolloClientWrapper: PlayRepository): EpisodeLookup = EpisodeLookup(apolloClientWrapper)

    @Provides
    fun providePauseAdRepository(
        @ApiV1 retrofit: Retrofit,
        htmlParser: AdImageHtmlParser,
        adUrlBuilder: PauseAdUrlBuilder,
        loginProvider: LoginFacade
    ): PauseAdRepository {
        val pauseAdService = retrofit.create(PauseAdService::class.java)
        return PauseAdRepository(pauseAdService, htmlParser, adUrlBuilder, loginProvider)
    }

    @Provides
    fun providePostponeConsentUseCase() = PostponeConsentUseCase()

    @Provides
    fun provideQrCodeGenerator() = QrCodeGenerator()

    @Provides
    @Singleton
    fun provideSearchRepository(apolloClientWrapper: PlayRepository, pageTeaserSearchFeatureFlagProvider: PageTeasersSearchFlag) = SearchRepository(apolloClientWrapper, pageTeaserSearchFeatureFlagProvider)

    @Singleton
    @Provides
    fun provideRecoveryRepository(@ApiV1 retrofit: Retrofit, urlProvider: BaseUrlProvider): RecoveryRepository {
        val recoveryService = retrofit.create(RecoveryService::class.java)
        return RecoveryRepository(recoveryService, urlProvider)
    }

    /**
     * This singleton holds an unscoped EpisodeSeasonRepository, so that instance lives as long as
     * the repository does. TeaserRepository is the shared singleton.
     */
    @Provides
    @Singleton
    fun provideEpisodeRepository(
        apolloClientWrapper: PlayRepository,
        seasonsUseCase: EpisodeSeasonRepository,
        episodesUseCase: TeaserRepository): EpisodeRepository = EpisodeRepository(apolloClientWrapper, seasonsUseCase, episodesUseCase)

    /**
     * The schedulers arrive as UI then IO but are passed as IO then UI, so the constructor's order
     * decides their roles. The application context can be held by this singleton without tying it
     * to any activity.
     */
    @Provides
    @Singleton
    fun provideServiceStatusUseCase(
        @ApplicationContext context: Context,
        @ApiV1 retrofit: Retrofit,
        urlProvider: BaseUrlProvider,
        recoveryBroadcastStorage: RecoveryModeChecker,
        @MainThread uiScheduler: Scheduler,
        @IoThread ioScheduler: Scheduler
    ): ServiceStatusUseCase {
        val api = retrofit.create(ServiceStatusService::class.java)
        return ServiceStatusUseCase(context, api, urlProvider, recoveryBroadcastStorage, ioScheduler, uiScheduler)
    }

    /**
     * Singleton, and HomePanelRepository takes it through its bannersUseCase parameter, so every
     * home panel repository shares this one ApolloFetcher.
     */
    @Singleton
    @Provides
    fun provideApolloFetcher(apolloClientWrapper: PlayRepository): ApolloFetcher = ApolloFetcher(apolloClientWrapper)

    @Provides
    fun provideCredentialsProvider(loginLibrary: Tv2Login) = CredentialsProvider(loginLibrary)

    /**
     * ProfileRepository comes from another module. ProfileManager is unscoped, so each consumer
     * gets a separate manager over the same PlayRepository.
     */
    @Provides
    fun provideProfileUseCase(apolloClientWrapper: PlayRepository, profileRepository: ProfileRepository) = ProfileManager(apolloClientWrapper, profileRepository)

    @Provides
    fun provideAvatarFetcher(apolloClientWrapper: PlayRepository) = AvatarFetcher(apolloClientWrapper)

    @Provides
    fun provideDetailsPageDataSource(apolloClientWrapper: PlayRepository, detailsPageFlag: DetailsPageFlag) = DetailsPageDataSource(apolloClientWrapper, detailsPageFlag)
}
