/*
 * Builds a video view around a PlayerView-backed Player: it puts several stream controllers into
 * one ControllerChain and hands that chain to a session manager and a playback Controller. Events
 * from the player, each stream controller, the session manager and the error dispatcher are fanned
 * out to three shared sinks: listenerHub, adTracker and listenerRegistry. External code reaches
 * playback only through the public methods. load starts a request, bindControls wires a
 * PlaybackControls in both directions, and bindLifecycle hands lifecycle events to
 * PlayerLifecycleObserver. A volume-settings observer is registered while the view is attached to
 * a window and removed when it is detached.
 */
package dk.tv2.player.core.view

import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Handler
import android.provider.Settings
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import app.stream.AdInfo
import app.ads.loader.CompositeAdLoader
import app.player.ads.AdPlaybackListener
import ads.AdEventRelay
import ads.ImaVideoAdPlayer
import ads.AdsController
import analytics.AnalyticsManager
import app.focus.AppFocusListener
import com.branovex.android.player.PlayerView
import content.ContentListener
import sessions.SessionStreamsProvider
import app.ima.DaiStreamListener
import app.ima.DaiStreamManager
import app.ima.DaiStreamPlayer
import ads.tracking.AdIdUrlDecorator
import components.ComponentRegistry
import dk.tv2.player.core.Request
import dk.tv2.player.core.apollo.data.Epg
import dk.tv2.player.core.controls.Controller
import dk.tv2.player.core.controls.PlaybackControls
import dk.tv2.player.core.epg.MainActiveEpgInfoProvider
import dk.tv2.player.core.meta.Meta
import dk.tv2.player.core.session.SessionManager
import dk.tv2.player.core.stream.performance.StreamPerformanceMonitor
import dk.tv2.player.core.stream.velnodex.VelnodexStreamController
import app.playback2.PlaybackErrorDispatcher
import player.listeners.PlayerEventDispatcher
import player.listeners.PlayerEventListener
import app.ads.ima.ImaAdsFactory
import player.keepawake.KeepScreenOnListener
import lifecycle.PlayerLifecycleObserver
import player.listener.CompositePlayerListener
import app.player2.Player
import app.player2.StreamAudioQuality
import app.player2.StreamQuality
import player.retry2.PlaybackRetryHandler
import player.policy.DisplayState
import app.sdk.PlayerSdk
import app.player.PlayerListener
import app.player.PlayerWrapper
import volume.VolumeSettingsSetter
import app.stream.ControllerChain
import app.stream.StreamController
import io.http.UserAgentProvider
import app.volume.VolumeObserver
import player.events.BranovexPlayerWrapper

/**
 * Because it extends AspectRatioFrameLayout, the view always measures as a 16:9 box whatever its
 * children ask for.
 */
class Tv2PlayerView(
        context: Context, attrs: AttributeSet?
) : AspectRatioFrameLayout(context, attrs) {

    /**
     * Both views stay null unless the debug config is on, so the ?. updates in registerCallbacks
     * do nothing in normal builds.
     */
    private var qualityView: TextView? = null
    private var contentIdView: TextView? = null

    private val player: Player
    /**
     * This is one of three sinks that every component created below is subscribed to, and
     * bindControls also feeds it the events from the controls.
     */
    private val listenerHub = CompositePlayerListener()
    /**
     * Session, stream-controller and control events all reach this listener; isAdActive reads its
     * isAdPlaying flag.
     */
    private val adTracker = AdPlaybackListener()
    private val controller: Controller
    /**
     * The instance comes from getInstance, and init attaches the player to it right after the
     * player is created.
     */
    private val drmManager: AnalyticsManager = AnalyticsManager.getInstance()
    private val playbackControllers: StreamController;
    private val lifecycleObserver: PlayerLifecycleObserver;
    /**
     * Listeners added through addListener land here, and so does viewBridge. Since every component
     * reports to this dispatcher, it is the path by which events reach outside code.
     */
    private val listenerRegistry: PlayerEventDispatcher = PlayerEventDispatcher(context)
    private val seekController: PlayerListener
    private val dataController: DaiStreamListener
    private val settingsContentObserver: VolumeObserver
    private val performanceMonitor: StreamPerformanceMonitor;
    /**
     * The listener is given this view and is added to listenerRegistry in init, so it receives the
     * same player events as outside listeners.
     */
    private val viewBridge: KeepScreenOnListener = KeepScreenOnListener(this)
    private val featureRegistry: PlaybackErrorDispatcher;
    private val adController: AdsController
    private val velnodexStreamController: VelnodexStreamController;
    private val volumeController: VolumeSettingsSetter;
    private val sessionManager: SessionManager;

    init {
        // The PlayerView is added before the debug overlay from initQualityViews. FrameLayout
        // draws later children on top, so the overlay sits above the video.
        val playerView = PlayerView(context)
        addView(playerView)
        initQualityViews()
        player = BranovexPlayerWrapper(playerView)
        drmManager.attachPlayer(player)
        // The order of the steps in init matters. createSessionManager reads playbackControllers,
        // featureRegistry and performanceMonitor; createController reads sessionManager; and
        // createLifecycleObserver reads controller. Moving any of these calls earlier would make
        // it see its field still unset.
        performanceMonitor = createPerformanceMonitor(player)
        featureRegistry = createFeatureRegistry()
        adController = createAdController(player)
        seekController = createSeekController(player)
        dataController = createDataController(player)
        velnodexStreamController = createVelnodexController(player);
        // Each controller in this list was already subscribed to the three sinks by its factory.
        // The same chain object is passed to both SessionManager and Controller.
        playbackControllers = ControllerChain(listOf(seekController, adController, dataController, velnodexStreamController))
        sessionManager = createSessionManager();
        controller = createController()
        lifecycleObserver = createLifecycleObserver();

        listenerRegistry.addListener(viewBridge)

        // Handler() binds to the looper of the thread that is constructing the view.
        settingsContentObserver = VolumeObserver(context, Handler());
        volumeController = VolumeSettingsSetter(context);
        // Notifies for descendants too, so any change under Settings.System reaches the observer,
        // not only volume changes. It is registered on the application context in
        // onAttachedToWindow and removed in onDetachedFromWindow.
        registerCallbacks();
    }

    /**
     * Takes its own DaiStreamPlayer and ImaVideoAdPlayer. None of these are shared with
     * createAdController.
     */
    private fun createDataController(player: Player): DaiStreamListener {
        // The DaiStreamManager returned here becomes dataController, the third element of the
        // chain, and bindControls later adds the controls to it as a player listener.
        val streamPlayer = DaiStreamPlayer(player)
        val adOverlayListener = ImaVideoAdPlayer(player);
        // The same ComponentRegistry.sidParameterAppender is also passed to createAdController and
        // createVelnodexController.
        val imaAdsFactory = ImaAdsFactory(this, adOverlayListener, streamPlayer, ComponentRegistry.sidParameterAppender)
        val imaAdsLoader = DaiStreamManager(streamPlayer, imaAdsFactory);
        imaAdsLoader.addPlayerListener(listenerHub);
        imaAdsLoader.addPlayerListener(adTracker);
        imaAdsLoader.addPlayerListener(listenerRegistry);
        return imaAdsLoader;
    }

    /**
     * The retry handler gets a DisplayState built from the display service.
     */
    private fun createFeatureRegistry(): PlaybackErrorDispatcher {
        val dispatcher = PlaybackErrorDispatcher();
        val state = DisplayState(displayManager);
        // The retry handler is added before the two listeners. The dispatcher is passed to
        // SessionManager as errorHandler, and bindControls subscribes it to session events.
        dispatcher.addHandler(PlaybackRetryHandler(state))
        dispatcher.addListener(listenerRegistry);
        dispatcher.addListener(listenerHub);
        return dispatcher;
    }

    /**
     * The getter queries the system service every time it is read rather than caching it.
     */
    private val displayManager: DisplayManager
        get() = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager

    private fun createAdController(player: Player): AdsController {
        val adOverlayController = ImaVideoAdPlayer(player);
        val streamPlayer = DaiStreamPlayer(player);
        val imaAdsFactory = ImaAdsFactory(this, adOverlayController, streamPlayer, ComponentRegistry.sidParameterAppender);
        val relay = AdEventRelay();
        // Events from the ad overlay player are forwarded to relay, and the same relay is handed
        // to AdsController.
        adOverlayController.addListener(relay);

        val adsController = AdsController(
                adOverlayController,
                imaAdsFactory,
                relay,
        );
        adsController.addPlayerEventListener(listenerHub);
        adsController.addPlayerEventListener(adTracker);
        adsController.addPlayerEventListener(listenerRegistry);
        return adsController;
    }

    private fun createLifecycleObserver(): PlayerLifecycleObserver {
        // The observer is built from controller and adTracker, so it must run after
        // createController.
        return PlayerLifecycleObserver(controller, adTracker);
    }

    private fun createSessionManager(): SessionManager {

        val adLoader = CompositeAdLoader();

        // The session drives playbackControllers as its stream player, loads content through a
        // CompositeAdLoader, and routes errors to featureRegistry.
        val sessionManager = SessionManager(
                streamPlayer = playbackControllers,
                contentLoader = adLoader,
                activeEpgInfoProvider = MainActiveEpgInfoProvider(),
                errorHandler = featureRegistry,
                sessionStreamsProvider = SessionStreamsProvider(),
                streamPerformanceMonitor = performanceMonitor
        )
        sessionManager.addListener(listenerHub);
        sessionManager.addListener(adTracker);
        sessionManager.addListener(listenerRegistry);
        // The performance monitor is subscribed twice: to the player in createPerformanceMonitor
        // and to the session here.
        sessionManager.addListener(performanceMonitor)
        return sessionManager;
    }

    private fun initQualityViews() {
        // The overlay is built only when the SDK's player config has isDebug set. It stacks the
        // quality line above the content-id line at the top-left of the frame.
        if (PlayerSdk.playerConfig.isDebug) {
            qualityView = TextView(context)
            contentIdView = TextView(context)

            val layout = LinearLayout(context)
            layout.orientation = LinearLayout.VERTICAL

            layout.addView(qualityView, LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
            ))
            layout.addView(contentIdView, LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
            ))
            addView(layout)
        }
    }

    private fun createPerformanceMonitor(player: Player): StreamPerformanceMonitor {
        val stream = StreamPerformanceMonitor();
        // The monitor listens directly on the player rather than through the chain.
        player.addListener(stream);

        return stream;
    }

    private fun createController(): Controller {

        val controller = Controller(
                sessionManager = sessionManager,
                streamController = playbackControllers,
                focus = AppFocusListener()
        );
        // The Controller is subscribed to the same sessionManager it drives, so it sees the
        // outcome of the requests it starts through load.
        sessionManager.addListener(controller);
        return controller;
    }

    private fun createSeekController(player: Player): PlayerListener {
        // A PlayerWrapper around the player becomes seekController, the first element of the
        // chain.
        val playerListener = PlayerWrapper(player);
        playerListener.addPlayerEventListener(listenerHub);
        playerListener.addPlayerEventListener(adTracker);
        playerListener.addPlayerEventListener(listenerRegistry);
        return playerListener;
    }

    private fun createVelnodexController(player: Player): VelnodexStreamController {
        val adClientInfo = PlayerSdk.userState
        val adIdUrlDecorator = AdIdUrlDecorator(adClientInfo);
        // The controller is given the provider's toString() value as the user-agent string.
        val userAgent = UserAgentProvider().toString();
        val sessionHandler = ComponentRegistry.sidParameterAppender;
        val sessionValuesToSegmentUrlDecorator = ComponentRegistry.audienceSegmentationAppender;
        val velnodexStreamController = VelnodexStreamController(player, userAgent, adIdentifierAppender = adIdUrlDecorator, sidParameterAppender = sessionHandler, audienceSegmentationAppender = sessionValuesToSegmentUrlDecorator);
        velnodexStreamController.addPlayerEventListener(listenerHub);
        velnodexStreamController.addPlayerEventListener(adTracker);
        velnodexStreamController.addPlayerEventListener(listenerRegistry);
        // Ad events go only to listenerHub and listenerRegistry, not to adTracker; adTracker gets
        // only this controller's player events.
        velnodexStreamController.addAdListener(listenerHub);
        velnodexStreamController.addAdListener(listenerRegistry);
        return velnodexStreamController;
    }

    private fun registerCallbacks() {
        // Every override here only calls the default implementation, except
        // onStreamQualityChanged, which writes the debug quality line.
        player.addListener(object : Player.Listener {
            override fun onBufferingStarted() {
                super.onBufferingStarted()
            }

            override fun onBufferingFinished() {
                super.onBufferingFinished()
            }

            override fun onIdle() {
                super.onIdle()
            }

            override fun onPlaying() {
                super.onPlaying()
            }

            override fun onPausing() {
                super.onPausing()
            }

            override fun onFinished() {
                super.onFinished()
            }

            override fun onLive() {
                super.onLive()
            }

            override fun onVod() {
                super.onVod()
            }

            override fun onPlaybackDurationChanged(duration: Long) {
                super.onPlaybackDurationChanged(duration)
            }

            override fun onPlaybackPositionChanged(position: Long) {
                super.onPlaybackPositionChanged(position)
            }

            override fun onDroppedFrames(count: Int, elapsedMilliseconds: Long) {
                super.onDroppedFrames(count, elapsedMilliseconds)
            }

            override fun onStreamAudioQualityChanged(streamAudioQuality: StreamAudioQuality) {
                super.onStreamAudioQualityChanged(streamAudioQuality)
            }

            override fun onStreamQualityChanged(info: StreamQuality) {
                // For a 1280 x 720 rendition, the quality line reads "1280 x 720".
                qualityView?.text = "${info.width} x ${info.height}"
                super.onStreamQualityChanged(info)
            }

            override fun onSubtitlesAvailable() {
                super.onSubtitlesAvailable()
            }

            override fun onSubtitlesNotAvailable() {
                super.onSubtitlesNotAvailable()
            }

            override fun onThumbnailsAvailable() {
                super.onThumbnailsAvailable()
            }

            override fun onThumbnailsNotAvailable() {
                super.onThumbnailsNotAvailable()
            }
        })
        // The only override that does anything beyond its default is onContentMetaUpdated, which
        // shows the content id in the debug view.
        sessionManager.addListener(object : ContentListener {

            override fun onEpgInfoLoaded(epgInfo: Epg) {
                super.onEpgInfoLoaded(epgInfo)
            }

            override fun onSessionStarted(meta: Meta) {
                super.onSessionStarted(meta)
            }

            override fun onAdLoaded(info: AdInfo) {
                super.onAdLoaded(info)
            }

            override fun onVideoLoaded(info: AdInfo) {
                super.onVideoLoaded(info)
            }

            override fun onSessionFinished() {
                super.onSessionFinished()
            }

            override fun onContentMetaUpdated(info: Meta) {
                contentIdView?.text = info.id
                super.onContentMetaUpdated(info)
            }

            override fun onContentChanged(meta: Meta) {
                super.onContentChanged(meta)
            }

        })
    }

    private fun registerSettingsObserver(context: Context, settingsContentObserver: VolumeObserver) {
        // The observer is registered on the application context's content resolver rather than on
        // the view's context.
        context.applicationContext.contentResolver.registerContentObserver(
                Settings.System.CONTENT_URI, true, settingsContentObserver
        )
    }

    /**
     * The method returns this so that calls can be chained; the listener then receives events from
     * every component wired to listenerRegistry.
     */
    fun addListener(listener: PlayerEventListener): Tv2PlayerView {
        listenerRegistry.addListener(listener)
        return this
    }

    /**
     * The lifecycle is handed to PlayerLifecycleObserver, which was built with controller and
     * adTracker.
     */
    fun bindLifecycle(lifecycle: Lifecycle): Tv2PlayerView {
        lifecycleObserver.attach(lifecycle);
        return this;
    }

    /**
     * The method only delegates to controller.close(). The settings observer is removed
     * separately, in onDetachedFromWindow.
     */
    fun close() {
        controller.close();
    }

    /**
     * The id comes from the player wrapper, not from sessionManager.
     */
    fun getSessionId(): String {
        return player.getSessionId();
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration happens on every attach, which balances the unregister on every detach.
        registerSettingsObserver(context, settingsContentObserver)
    }

    override fun onDetachedFromWindow() {
        // Pairs with the registration made in onAttachedToWindow.
        context.contentResolver.unregisterContentObserver(settingsContentObserver)
        super.onDetachedFromWindow()
    }

    /**
     * The flag is fed by events from the session, the stream controllers and the bound controls
     * through adTracker.
     */
    fun isAdActive(): Boolean {
        return adTracker.isAdPlaying
    }

    fun load(request: Request) {
        // The request goes to the Controller, which works through sessionManager and the
        // controller chain built in init.
        controller.start(request);
    }

    /**
     * The controls are wired both ways. Their events go to listenerHub, controller, adTracker and
     * listenerRegistry, while the session, every controller in the chain and the volume observer
     * report back to them. Note that featureRegistry becomes a session listener only here, not in
     * init.
     */
    fun bindControls(controls: PlaybackControls): Tv2PlayerView {
        controls.addListener(listenerHub)
        controls.addListener(controller);
        controls.addListener(adTracker)
        controls.addListener(listenerRegistry)
        sessionManager.addListener(featureRegistry)
        sessionManager.addListener(controls)
        seekController.addPlayerEventListener(controls);
        adController.addPlayerEventListener(controls);
        // adController gets the controls both as a player-event listener and as a player listener;
        // dataController gets them only as a player listener.
        adController.addPlayerListener(controls)
        dataController.addPlayerListener(controls);
        velnodexStreamController.addPlayerEventListener(controls);
        // From here on, the volume observer's settings changes are passed to these controls.
        settingsContentObserver.bindControls(controls);
        // The controls are given the VolumeSettingsSetter created in init.
        controls.setVolumeSettings(volumeController);
        return this
    }
}
