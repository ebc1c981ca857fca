/*
 * Shared lifecycle for a delivery client built around an optional Maestro that subclasses store
 * through getSdk and setSdk. A state listener records the latest orchestrator state and forwards
 * changes to a lazily created stats poller, which pulls public stats from the SDK or gets an empty
 * set when there is none. start either launches distributor activation in the background or, when
 * the local URL equals the configured one, tears everything down. terminate closes the poller,
 * stops the SDK and drops it.
 */
package io.dravoza.jericho.bridge

import android.content.Context
import io.dravoza.lumen.delivery.client.core.LumenDeliveryClient
import io.dravoza.lumen.delivery.client.core.LumenLogLevel
import io.dravoza.lumen.delivery.client.core.LumenOrchestratorStats
import io.dravoza.lumen.delivery.client.core.LumenPlayerInteractorBase
import io.dravoza.lumen.delivery.client.core.LumenSdkState
import io.dravoza.lumen.delivery.client.core.LumenStreamStatsProvider
import io.dravoza.lumen.delivery.client.core.LumenStreamStatsStateListener
import io.dravoza.lumen.delivery.client.core.internal.utils.LogScope
import io.dravoza.lumen.delivery.client.core.internal.utils.SRLogger
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal abstract class LumenDeliveryClientCommonImpl(context: Context,
                                                      private val config: DnaConfig,
                                                      private val playerInteractorBase: LumenPlayerInteractorBase,
                                                      logLevel: LumenLogLevel,
                                                      proxyServer: String?)
    : LumenDeliveryClient() {

    protected abstract fun getSdk(): Maestro?
    protected abstract fun setSdk(sdk: Maestro?)

    /**
     * Starts as UNUSABLE. newOrchestratorState only logs and forwards a state that differs from
     * this one.
     */
    protected var lastState: SdkState = SdkState.UNUSABLE

    protected val maestroStatsProvider: LumenStreamStatsProvider<OrchestratorPublicStats> = object : LumenStreamStatsProvider<OrchestratorPublicStats> {
        override fun fetchStats(): OrchestratorPublicStats {
            // Falls back to an empty stats object, so polling still gets a result after terminate
            // clears the SDK.
            return getSdk()?.orchestratorPublicStats ?: OrchestratorPublicStats(ArrayList())
        }
    }
    protected val statsPoller = AtomicReference<StreamStatsPoller<OrchestratorPublicStats, LumenOrchestratorStats, SdkState, LumenSdkState>>()

    protected val stateListener = object : StateListener {
        override fun newMeshState(state: SdkState) {}

        override fun newOrchestratorState(state: SdkState) {
            if (state == lastState) {
                return
            }
            val level = LumenLogLevel.DEBUG
            if (SRLogger.shouldLog(level)) {
                val log = SRLogger.logBuilder.makeFullLog(level, "New SDK state (KT) -> ${state.toString().uppercase()}", null, emptyArray<LogScope>())
                SRLogger.sink.write(level, "[SR-KT]", log)
            }
            lastState = state
            statsPoller.get()?.onNewState(state)
        }
    }

    override fun addStateStatsListener(listener: LumenStreamStatsStateListener<LumenOrchestratorStats, LumenSdkState>, refreshRate: Sequence<Long>) {
        // The lock makes the check-and-set atomic, so concurrent callers share one poller. Once it
        // exists, later refreshRate values are ignored.
        synchronized(statsPoller) {
            if (statsPoller.get() == null) {
                statsPoller.set(StreamStatsPoller.newStatsPoller<OrchestratorPublicStats, LumenOrchestratorStats, SdkState, LumenSdkState>(
                    maestroStatsProvider,
                    { it.from() },
                    { it.fromPrivateState() },
                    refreshRate
                ))
            }
        }
        statsPoller.get()?.addListener(listener)
        // Replays the current state and then any cached stats, so a newly added listener does not
        // wait for the next change or poll.
        listener.onNewState(lastState.fromPrivateState())
        statsPoller.get()?.pollerCache?.get()?.let { listener.onNewStats(it) }
    }

    override fun localUrl(): String {
        return getSdk()?.localUrl() ?: config.url
    }

    override fun start() {
        getSdk()?.start()
        // The result equals config.url when there is no SDK or the SDK returned that same URL. In
        // that case the client shuts down instead of activating.
        if (localUrl() == config.url) {
            terminate()
        } else {
            GlobalScope.launch {
                getSdk()?.runDistributorActivation()
            }
        }
    }

    override fun terminate() {
        statsPoller.get()?.close()
        getSdk()?.stop()
        setSdk(null)
        System.gc()
    }

    override val stats: LumenOrchestratorStats
        get() = getSdk()?.orchestratorPublicStats.from()
}
