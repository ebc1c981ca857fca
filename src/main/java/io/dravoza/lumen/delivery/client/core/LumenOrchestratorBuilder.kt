/*
 * Collects the settings for a LumenDeliveryClient through a fluent chain and then creates it. The
 * one class implements every stage interface, so each setter stores its value and returns this
 * same instance, and options hands that instance to a lambda for the optional settings. build
 * comes last: it records the manifest URL, applies the chosen log level, and then calls
 * buildInternal.
 */
package io.dravoza.lumen.delivery.client.core

import android.content.Context

import io.dravoza.jericho.bridge.buildInternal
import io.dravoza.lumen.delivery.client.core.internal.utils.SRLogger

class LumenOrchestratorBuilder(val context: Context) : LumenPlayerInteractorBuilder<LumenOptionalPipe<LumenOptionalOrchestratorBuilder, LumenPipeFinisher<LumenDeliveryClient>>>, LumenOptionalPipe<LumenOptionalOrchestratorBuilder, LumenPipeFinisher<LumenDeliveryClient>>, LumenOptionalOrchestratorBuilder, LumenPipeFinisher<LumenDeliveryClient> {
    /**
     * This has no default, so reading it before playerInteractor has been called throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var playerInteractorBase: LumenPlayerInteractorBase
    internal lateinit var url: String

    internal var orchestratorProperty: String? = null
    internal var deliveryClientKey: String? = LumenDeliveryClient.defaultDCKey()
    internal var logLevel: LumenLogLevel = LumenLogLevel.DEBUG
    internal var contentId: String? = null
    internal var proxyServer: String? = null

    override fun playerInteractor(playerInteractorBase: LumenPlayerInteractorBase) = this.also { this.playerInteractorBase = playerInteractorBase }

    override fun logLevel(logLevel: LumenLogLevel) = this.also { this.logLevel = logLevel }
    override fun deliveryClientKey(deliveryClientKey: String) = this.also { this.deliveryClientKey = deliveryClientKey }
    override fun contentId(contentId: String) = this.also { this.contentId = contentId }
    override fun proxyServer(proxyServer: String) = this.also { this.proxyServer = proxyServer }

    override fun options(init: (LumenOptionalOrchestratorBuilder) -> Unit): LumenOrchestratorBuilder {
        init(this)
        return this
    }

    override fun orchestratorProperty(orchestratorProperty: String) =
        this.also {
            this.orchestratorProperty = orchestratorProperty
        }

    override fun build(manifestUrl: String): LumenDeliveryClient {
        this.url = manifestUrl
        // This is set on the shared SRLogger, so the level from the most recent build call applies
        // to every client.
        SRLogger.LOG_LEVEL = this.logLevel
        return buildInternal()
    }
}
