/*
 * Supplies app-wide Dagger bindings, each built from the application Context, the injected
 * SharedPreferences or other bindings in this module. Bindings marked @Singleton are built once
 * per component and reused; the unscoped ones, such as the feature flags, are rebuilt on every
 * injection. Login setup runs through a chain: BaseUrlProvider and ConsentsStorage, both over
 * SharedPreferences, feed Auth0Config, which with the Context builds Tv2Login. Tv2Login joins
 * ActivityTracker in LoginFacade, which in turn backs the PlaybackPresenterBase binding. Dagger
 * resolves each dependency before running a provider, so no call order is needed.
 */
package app.di

import dk.tv2.tv2playtv.utils.datastore.profile.ProfilesDS
import dk.tv2.tv2playtv.utils.datastore.profile.ProfileDataStoreHolder
import androidx.datastore.rxjava3.RxDataStore
import app.time.ContinueWatchingState
import featureflag.DetailsPageFlag
import featureflag.PageTeasersSearchFlag
import featureflag.StartOverFlag
import dagger.hilt.android.qualifiers.ApplicationContext
import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.net.ConnectivityManager
import app.ads.AdImageHtmlParser
import app.ads.PauseAdUrlBuilder
import app.device.MainMenuState
import app.device2.DeviceIdStorage
import app.device2.SharedPreferencesDeviceIdStorage
import login.ActivityTracker
import login.LoginFacade
import login.QrCodeGenerator
import app.popups.BroadcastsValidator
import app.playback.cache.ProgressTracker
import app.preferences.ConsentsStorage
import app.preferences.HeaderTracker
import app.preferences.InfoBoxRepository
import app.preferences.RecoveryModeChecker
import app.profile.avatars.ProfileIdProvider
import app.tracking.TrackingPresenter
import auth2.PlaybackPresenterBase
import channel.ChannelLabelFormatter
import dk.tv2.android.login.Auth0Config
import dk.tv2.android.login.Environment
import dk.tv2.android.login.Platform
import dk.tv2.android.login.Tv2Login
import dk.tv2.android.login.Tv2LoginLibrary
import dk.tv2.tv2playtv.playback.fragment.CredentialsSource
import dk.tv2.tv2playtv.splash.BuildVersionProvider
import dk.tv2.tv2playtv.utils.datastore.profile.ProfileRepository
import dk.tv2.tv2playtv.utils.icid.PageTracker
import dk.tv2.tv2playtv.utils.network.BaseUrlProvider
import profile.token.ProfileIdSource
import app.time.TimeProvider
import app.time.WallClock
import util.listeners.ListenerRegistry
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton

/**
 * An object module lets Dagger call these provider functions without creating a module instance.
 */
@Module
object AppModule {

    @Provides
    @Singleton
    fun provideDataStore(): HeaderTracker = HeaderTracker()

    /**
     * This provider and the IO provider both return Scheduler, so the qualifier annotations are
     * what let injection sites choose between the main thread and the IO pool.
     */
    @Provides
    @Singleton
    @MainThread
    fun provideMainThreadScheduler(): Scheduler = AndroidSchedulers.mainThread()

    @Provides
    fun provideConnectivityManager(@ApplicationContext context: Context): ConnectivityManager {
        // The lookup is nullable; asserting non-null makes a missing service fail here instead of
        // at first use.
        return context.getSystemService(ConnectivityManager::class.java)!!
    }

    @Provides
    @Singleton
    fun provideActivityProvider(@ApplicationContext context: Context): ActivityTracker {
        return ActivityTracker(context)
    }

    /**
     * The environment and the consent flag are read only once, when this singleton is first built;
     * later changes in BaseUrlProvider or ConsentsStorage do not reach the cached config.
     */
    @Provides
    @Singleton
    fun provideAuth0Config(
        baseUrlProvider: BaseUrlProvider,
        forceConsentsStorage: ConsentsStorage
    ): Auth0Config {
        return Auth0Config(
            platform = Platform.PlayTV,
            environment = when (baseUrlProvider.environment) {
                BaseUrlProvider.Environment.PRODUCTION -> Environment.PRODUCTION
                else -> Environment.STAGING
            },
            audience = baseUrlProvider.getApiHttpUrl(),
            clientId = baseUrlProvider.apiKey,
            webLoginUrl = baseUrlProvider.webUrl,
            forceTestConsents = forceConsentsStorage.hasConsents()
        )
    }

    @Provides
    @Singleton
    fun provideBaseUrlProvider(sharedPreferences: SharedPreferences): BaseUrlProvider {
        return BaseUrlProvider(sharedPreferences)
    }

    /**
     * TimeProvider is passed by direct reference, not drawn from the graph.
     */
    @Provides
    @Singleton
    fun provideTrackingPresenter(): TrackingPresenter = TrackingPresenter(TimeProvider)

    @Provides
    @Singleton
    fun provideAnalytics(): BroadcastsValidator = BroadcastsValidator()

    @Provides
    fun provideSplashViewModel(): BuildVersionProvider {
        return BuildVersionProvider()
    }

    @Provides
    @Singleton
    fun provideAppInstanceStore(@ApplicationContext context: Context): DeviceIdStorage {
        // A separate private preferences file keeps the stored device id apart from the
        // unqualified SharedPreferences injected into other providers here.
        val sharedPreferences = context.getSharedPreferences("app-instance", Context.MODE_PRIVATE)

        return SharedPreferencesDeviceIdStorage(sharedPreferences)
    }

    @Provides
    @Singleton
    fun provideNetworkClient(): ProgressTracker = ProgressTracker()

    @Provides
    @Singleton
    fun provideForceConsentsStorage(preferences: SharedPreferences): ConsentsStorage {
        return ConsentsStorage(preferences)
    }

    @Provides
    @Singleton
    fun provideIdentityRepository(): AdImageHtmlParser {
        return AdImageHtmlParser()
    }

    @Provides
    @Singleton
    fun provideIcidProvider(): PageTracker {
        return PageTracker()
    }

    @Provides
    @Singleton
    fun provideConsentsStorage(preferences: SharedPreferences): InfoBoxRepository {
        return InfoBoxRepository(preferences)
    }

    @Provides
    @Singleton
    @IoThread
    fun provideIoScheduler(): Scheduler {
        return Schedulers.io()
    }

    @Provides
    @Singleton
    fun provideCacheStore(): ListenerRegistry = ListenerRegistry()

    /**
     * The login library is configured with whatever environment, audience and client id the
     * Auth0Config singleton captured.
     */
    @Provides
    @Singleton
    fun provideTv2Login(@ApplicationContext context: Context, config: Auth0Config): Tv2Login {
        return Tv2LoginLibrary(context, config)
    }

    /**
     * This singleton is shared by every consumer, including the PlaybackPresenterBase binding
     * below.
     */
    @Provides
    @Singleton
    fun provideLoginPresenter(
        activityProvider: ActivityTracker,
        loginLibrary: Tv2Login,
        qrCodeUseCase: QrCodeGenerator
    ): LoginFacade {
        return LoginFacade(activityProvider, loginLibrary, qrCodeUseCase)
    }

    @Provides
    @Singleton
    fun provideDeviceInfo(): MainMenuState {
        return MainMenuState()
    }

    @Provides
    fun provideNotificationManager(@ApplicationContext context: Context): NotificationManager {
        // The lookup can return null, and the cast to a non-null type then throws, so a missing
        // service fails at injection time.
        return context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    @Provides
    @Singleton
    fun provideNetworkMonitor(@ApplicationContext context: Context): ChannelLabelFormatter {
        return ChannelLabelFormatter(context)
    }

    @Provides
    @Singleton
    fun provideProfileMapper(): PauseAdUrlBuilder {
        return PauseAdUrlBuilder()
    }

    /**
     * Binds ProfileIdSource to the ProfileIdProvider implementation, which is built over the
     * injected ProfileRepository.
     */
    @Provides
    @Singleton
    fun provideProfileRepository(
        profileRepository: ProfileRepository
    ): ProfileIdSource {
        return ProfileIdProvider(profileRepository)
    }

    /**
     * Creation is left to ProfileDataStoreHolder, and the singleton scope hands the same data
     * store to every consumer in this component.
     */
    @Provides
    @Singleton
    fun provideProfilesDataStore(@ApplicationContext context: Context): RxDataStore<ProfilesDS> =
        ProfileDataStoreHolder.getProfilesDataStore(context)

    @Provides
    @Singleton
    fun provideRecommendationsConsents(
        @ApplicationContext context: Context,
        preferences: SharedPreferences
    ): RecoveryModeChecker {
        return RecoveryModeChecker(context, preferences)
    }

    /**
     * This binding is unscoped, so each injection reads the resources from the application context
     * again.
     */
    @Provides
    fun provideResources(@ApplicationContext context: Context): Resources {
        return context.resources
    }

    /**
     * The name qualifier keeps this file apart from the unqualified SharedPreferences binding used
     * by BaseUrlProvider, ConsentsStorage, InfoBoxRepository and RecoveryModeChecker.
     */
    @Provides
    @Singleton
    @Named(NAMED_RECOMMENDATIONS_PREFERENCES)
    fun provideRecommendationsPreferences(@ApplicationContext context: Context): SharedPreferences {
        return context.getSharedPreferences("Tv2Recommendations", Context.MODE_PRIVATE)
    }

    @Provides
    @Singleton
    fun provideAdsTracker(): WallClock = WallClock()

    /**
     * Fills PlaybackPresenterBase with a CredentialsSource built over the singleton LoginFacade,
     * so playback and login share one facade.
     */
    @Provides
    @Singleton
    fun providePlaybackPresenter(provider: LoginFacade): PlaybackPresenterBase {
        return CredentialsSource(provider)
    }

    /**
     * This binding is unscoped, like the two flags and ContinueWatchingState below, so each
     * injection gets a new instance.
     */
    @Provides
    fun provideDetailsPageFlag(): DetailsPageFlag = DetailsPageFlag()

    @Provides
    fun provideStartOverFlag(): StartOverFlag = StartOverFlag()

    @Provides
    fun providePageTeasersSearchFlag(): PageTeasersSearchFlag = PageTeasersSearchFlag()

    @Provides
    fun provideContinueWatchingState(): ContinueWatchingState = ContinueWatchingState()
}
