/*
 * Builds the playback-side object graph from five inputs: preferences, platform, device-ID
 * storage, an optional connectivity manager and a credentials provider. Every dependency except
 * the two RxJava schedulers is created lazily on first read and then reused, so declaration order
 * does not matter and several use cases share one instance; for example, one MediaDataSource feeds
 * the content, video and ad use cases. Concurrency calls flow from the use case through a data
 * source that combines preference storage with a network repository on the computation scheduler.
 * The companion's default function gathers these inputs from an Android Context.
 */
package dk.tv2.player.ovp.injector

import io.reactivex.rxjava3.core.Scheduler
import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import apollo.playback.PlaybackRepository
import auth2.UserCredentialsProvider
import com.squareup.moshi.Moshi
import app.device2.DeviceIdProvider
import app.device2.DeviceIdStorage
import app.device2.DeviceIdentity
import dk.tv2.player.core.Platform
import dk.tv2.player.ovp.ad.MediaAdUseCase
import dk.tv2.player.ovp.concurrency.ConcurrencyApi
import dk.tv2.player.ovp.concurrency.ConcurrencyDataSource
import dk.tv2.player.ovp.concurrency.ConcurrencyPersistentStorage
import dk.tv2.player.ovp.concurrency.ConcurrencyPrefsStorage
import dk.tv2.player.ovp.concurrency.ConcurrencyUseCase
import dk.tv2.player.ovp.concurrency.DefaultConcurrencyDataSource
import dk.tv2.player.ovp.concurrency.NetworkConcurrencyRepository
import dk.tv2.player.ovp.connectivity.ConnectivityStatusProvider
import dk.tv2.player.ovp.connectivity.ConnectivityUseCase
import dk.tv2.player.ovp.contentinfo.ContentInfoUseCase
import dk.tv2.player.ovp.contentinfo.LiveBroadcastUseCase
import dk.tv2.player.ovp.device.DeviceInfo
import dk.tv2.player.ovp.device.DeviceInfoProvider
import dk.tv2.player.ovp.device.DeviceInfoRepository
import dk.tv2.player.ovp.device.LocalDeviceRepository
import dk.tv2.player.ovp.epg.ActiveEpgInfoUseCase
import dk.tv2.player.ovp.playback.DefaultMediaDataSource
import dk.tv2.player.ovp.playback.MediaDataSource
import dk.tv2.player.ovp.radio.RadioUseCase
import dk.tv2.player.ovp.token.RefreshTokenUseCase
import dk.tv2.player.ovp.video.VideoUseCase
import app.network.ApiClients
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import app.sdk.PlayerSdk.deviceCapabilities as getDeviceCapabilities
import app.sdk.PlayerSdk.playerConfig as getPlayerConfig
import app.time.TimeProvider

/**
 * As a data class, equality, hashCode and toString cover only the five constructor values; none of
 * the lazily built members take part in them.
 */
data class OvpInjector internal constructor(
    private val sharedPreferences: SharedPreferences,
    private val platform: Platform,
    private val deviceIdStorage: DeviceIdStorage,
    private val connectivityManager: ConnectivityManager?,
    private val userCredentialsProvider: UserCredentialsProvider
) {
    /**
     * A single wrapper around the shared apollo client, reused by the EPG, live-broadcast, media
     * and radio code, so all their queries go through one PlaybackRepository.
     */
    private val apolloClient: PlaybackRepository by lazy {
        PlaybackRepository(ApiClients.apolloClient)
    }

    val activeEpgInfoUseCase: ActiveEpgInfoUseCase by lazy {
        ActiveEpgInfoUseCase(
            apolloClient = apolloClient,
            timeProvider = timeProvider,
        )
    }

    val contentUseCase: ContentInfoUseCase by lazy {
        ContentInfoUseCase(
            metaDataSource = mediaDataSource,
            userCredentialsProvider = userCredentialsProvider,
        )
    }

    /**
     * Gets its own WallClock instead of the shared timeProvider, and is handed the io scheduler.
     */
    private val liveBroadcastUseCase: LiveBroadcastUseCase by lazy {
        LiveBroadcastUseCase(
            apolloClient = apolloClient,
            timeProvider = app.time.WallClock(),
            scheduler = scheduler,
        )
    }

    val videoUseCase: VideoUseCase by lazy {
        VideoUseCase(
            refreshTokenUseCase = refreshTokensUseCase,
            mediaDataSource = mediaDataSource,
            userCredentialsProvider = userCredentialsProvider,
        )
    }

    val connectivityUseCase: ConnectivityUseCase by lazy {
        ConnectivityUseCase(
            statusProvider = connectivityStatusProvider,
        )
    }

    private val connectivityStatusProvider: ConnectivityStatusProvider by lazy {
        ConnectivityStatusProvider(connectivityManager)
    }

    /**
     * getDeviceCapabilities is read once, when this source is first built, and the same instance
     * then serves contentUseCase, videoUseCase and mediaAdUseCase.
     */
    private val mediaDataSource: MediaDataSource by lazy {
        DefaultMediaDataSource(
            apolloClient = apolloClient,
            deviceIdProvider = deviceIdProvider,
            playbackCapabilities = getDeviceCapabilities,
        )
    }

    /**
     * Joins persisted local state with network calls; the computation scheduler passed here
     * already exists because it is created with the injector.
     */
    private val concurrencyDataSource: ConcurrencyDataSource by lazy {
        DefaultConcurrencyDataSource(
            concurrencyStorage = concurrencyStorage,
            concurrencyRepository = concurrencyRepository,
            scheduler = computationScheduler
        )
    }

    /**
     * Asks deviceInfoRepository once and caches the result for the injector's lifetime.
     */
    private val deviceInfo: DeviceInfo by lazy {
        deviceInfoRepository.getDeviceInfo()
    }

    val concurrencyUseCase: ConcurrencyUseCase by lazy {
        ConcurrencyUseCase(
            concurrencyDataSource = concurrencyDataSource
        )
    }

    /**
     * Writes into the same preferences file that deviceLocalRepository reads and writes.
     */
    private val concurrencyStorage: ConcurrencyPersistentStorage by lazy {
        ConcurrencyPrefsStorage(
            sharedPreferences = sharedPreferences
        )
    }

    private val deviceInfoRepository: DeviceInfoRepository by lazy {
        DeviceInfoProvider(
            deviceIdProvider = deviceIdProvider,
            deviceRepo = deviceLocalRepository
        )
    }

    val radioUseCase: RadioUseCase by lazy {
        RadioUseCase(
            apolloClientWrapper = apolloClient,
        )
    }

    private val deviceLocalRepository: LocalDeviceRepository by lazy {
        LocalDeviceRepository(
            sharedPreferences = sharedPreferences
        )
    }

    val mediaAdUseCase by lazy {
        MediaAdUseCase(
            mediaDataSource = mediaDataSource,
            refreshTokenUseCase = refreshTokensUseCase,
            userCredentialsProvider = userCredentialsProvider,
        )
    }

    /**
     * One instance is shared by videoUseCase and mediaAdUseCase, so both refresh tokens through
     * the same credentials provider.
     */
    val refreshTokensUseCase by lazy {
        RefreshTokenUseCase(
            userCredentialsProvider = userCredentialsProvider,
        )
    }

    private val concurrencyRepository by lazy {
        NetworkConcurrencyRepository(
            concurrencyApi
        )
    }

    /**
     * Shared by mediaDataSource and deviceInfoRepository, so both work from the same identity
     * built on deviceIdStorage.
     */
    private val deviceIdProvider: DeviceIdentity by lazy {
        DeviceIdProvider(
            deviceIdStorage
        )
    }

    val timeProvider by lazy {
        TimeProvider()
    }

    /**
     * These two are plain properties, unlike the rest, so they are set while the constructor runs;
     * any lazy that reads them later finds them initialised.
     */
    private val scheduler: Scheduler = io.reactivex.rxjava3.schedulers.Schedulers.io()

    private val computationScheduler: Scheduler = io.reactivex.rxjava3.schedulers.Schedulers.computation()

    /**
     * Built on first concurrency use, from the bearer Retrofit client and a Moshi instance with
     * KotlinJsonAdapterFactory added.
     */
    private val concurrencyApi by lazy {
        // newBuilder leaves the shared bearerRetrofit unchanged, so the Moshi converter is added
        // only to this derived client.
        ApiClients.bearerRetrofit
            .newBuilder()
            .addConverterFactory(
                retrofit2.converter.moshi.MoshiConverterFactory.create(
                    Moshi.Builder()
                        .add(KotlinJsonAdapterFactory())
                        .build(),
                ),
            )
            .build()
            .create(ConcurrencyApi::class.java)
    }

    companion object {

        /**
         * Opens preferences in private mode under a fixed name, so every injector built here
         * persists concurrency and device data in the same file.
         */
        fun default(
            context: Context,
            userCredentialsProvider: UserCredentialsProvider,
            deviceIdStorage: DeviceIdStorage,
        ): OvpInjector {
            val sharedPreferences =
                context.getSharedPreferences("dk.tv2.player.core", Context.MODE_PRIVATE)

            // The platform is taken from the SDK's player config at creation time and stored in
            // the injector.
            val platform = getPlayerConfig.platform
            // The safe cast yields null if the service is absent or of another type; that null is
            // passed on unchanged to ConnectivityStatusProvider.
            val connectivityManager: ConnectivityManager? =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            return OvpInjector(
                sharedPreferences,
                platform,
                deviceIdStorage,
                connectivityManager,
                userCredentialsProvider
            )
        }
    }
}
