/*
 * Adapts a Lumen delivery client to the DeliveryClient interface. The constructor builds the Lumen
 * client for the initial URL and starts it at once. start() then only attaches the stats and state
 * listener. stop() terminates the client and drops it, so later start() calls do nothing and
 * getUrl() falls back to the initial URL.
 */
package dk.tv2.player.dravoza

import android.content.Context

import dk.tv2.player.core.delivery.DeliveryClient

import io.dravoza.lumen.delivery.client.core.LumenDeliveryClient
import io.dravoza.lumen.delivery.client.core.LumenLogLevel
import io.dravoza.lumen.delivery.client.core.LumenOrchestratorStats
import io.dravoza.lumen.delivery.client.core.LumenPlayerInteractorBase
import io.dravoza.lumen.delivery.client.core.LumenSdkState
import io.dravoza.lumen.delivery.client.core.LumenStreamStatsStateListener

class DravoZaDeliveryClient(
    context: Context,
    playerInteractor: LumenPlayerInteractorBase,
    private val initialUrl: String,
    private val lumenListener: LumenStreamStatsStateListener<LumenOrchestratorStats, LumenSdkState>
) : DeliveryClient {

    private var deliveryClient: LumenDeliveryClient? = null

    init {
        // The Lumen client is started during construction, not in start(), so it is already
        // running before any caller invokes start().
        deliveryClient = createDeliveryClient(context, playerInteractor, initialUrl).also {
            it?.start()
        }
    }

    override fun start() {
        deliveryClient?.addStateStatsListener(lumenListener)
    }

    override fun stop() {
        deliveryClient?.terminate()
        deliveryClient = null
    }

    /**
     * Returns the client's local URL while it exists; after stop(), or if localUrl() yields null,
     * the URL passed to the constructor is returned.
     */
    override fun getUrl(): String = deliveryClient?.localUrl() ?: initialUrl

    private fun createDeliveryClient(
        context: Context,
        playerInteractor: LumenPlayerInteractorBase,
        initialUrl: String
    ): LumenDeliveryClient {
        // The application context is given to the builder, so the client does not keep a reference
        // to a shorter-lived context such as an Activity.
        return LumenDeliveryClient.orchestratorBuilder(context.applicationContext)
            .playerInteractor(playerInteractor)
            .options {
                logLevel(LumenLogLevel.TRACE)
                orchestratorProperty("dash-live")
                deliveryClientKey("YOUR_DELIVERY_CLIENT_KEY")
            }
            .build(initialUrl)
    }
}
