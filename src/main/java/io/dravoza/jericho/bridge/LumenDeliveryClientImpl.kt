/*
 * Concrete client that builds its Maestro in a property initializer. It checks readiness and the
 * key, creates the SDK from config, then wires thread hook, log level, optional proxy, QoS engine
 * and state listener before storing it. If any step yields null or throws, the client holds no
 * SDK.
 */
package io.dravoza.jericho.bridge

import android.content.Context
import android.text.TextUtils
import io.dravoza.lumen.delivery.client.core.LumenLogLevel
import io.dravoza.lumen.delivery.client.core.LumenPlayerInteractorBase
import io.dravoza.lumen.delivery.client.core.R
import io.dravoza.lumen.delivery.client.core.internal.utils.LogScope
import io.dravoza.lumen.delivery.client.core.internal.utils.SRLogger

internal class LumenDeliveryClientImpl(context: Context,
                                       private val config: DnaConfig,
                                       private val playerInteractorBase: LumenPlayerInteractorBase,
                                       logLevel: LumenLogLevel,
                                       proxyServer: String?)
    : LumenDeliveryClientCommonImpl(context, config, playerInteractorBase, logLevel, proxyServer) {

    override fun getSdk() = sdk

    /**
     * The qualified this is needed because the parameter shadows the property.
     */
    override fun setSdk(sdk: Maestro?) { this@LumenDeliveryClientImpl.sdk = sdk }

    /**
     * Any throw during setup leaves sdk null instead of failing the constructor. That includes a
     * proxy port outside the unsigned 16-bit range, such as "host:70000", or a non-numeric port.
     */
    private var sdk: Maestro? = try {
        if (sdkReadyElseLog(context)) {
            // Abort if mandatory DravozaKey field is empty
            if (TextUtils.isEmpty(config.dravozaKey)) {
                val level = LumenLogLevel.ERROR
                if (SRLogger.shouldLog(level)) {
                    val log = SRLogger.logBuilder.makeFullLog(level, context.getString(R.string.missing_dc_key_error), null, arrayOf(LogScope.MISC))
                    SRLogger.sink.write(level, "[SR-KT]", log)
                }

                null
            } else {
                // create may return null. The ?.also chain then skips all wiring, and sdk stays
                // null.
                Maestro.create(config)
                        ?.also {
                            it.registerPlatformThread(AndroidPlatformThreads())
                            it.setLogLevel(logLevel.toPrivateLogLevel())
                            proxyServer?.let { proxyServerRaw ->
                                val split = proxyServerRaw.split(":")
                                // Expects exactly host:port. A bare host, or an IPv6 literal with
                                // more colons, silently skips proxy setup.
                                if (split.size  == 2) {
                                    val hostAddress = split[0]
                                    // toUShort accepts 0..65535, then toShort reinterprets the
                                    // bits: 8080 stays 8080, while 65535 becomes -1 as a signed
                                    // Short.
                                    val port = split[1].toUShort().toShort()
                                    it.setProxyConfig(ProxyConfig(hostAddress, port))
                                }
                            }
                        }
                        ?.also { it.registerQosEngine(playerInteractorBase.bridge.getQosEngine()) }
                        ?.also { it.registerStateListener(stateListener) }
        }
    } else null
    } catch (t: Throwable) {
        null
    }.also {
        // Init Maestro listener on UNUSABLE state if Maestro is null
        try {
            if (it == null) {
                SdkState.UNUSABLE.let {
                    stateListener.newMeshState(it)
                    stateListener.newOrchestratorState(it)
                }
            }
        } catch (t: Throwable) {}
    }
}
