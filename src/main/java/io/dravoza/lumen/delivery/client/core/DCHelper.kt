package io.dravoza.lumen.delivery.client.core

import android.content.Context

import io.dravoza.lumen.delivery.client.core.internal.utils.LogScope
import io.dravoza.lumen.delivery.client.core.internal.utils.LumenDeliveryClientLookup
import io.dravoza.lumen.delivery.client.core.internal.utils.SRLogger

import java.util.concurrent.atomic.AtomicReference

internal class DCHelper<T>(nativeLibName: String) {

    private val libLoader = LumenDCLibLoader<T>(nativeLibName)

    private fun preloadLib(context: Context): Boolean = this.libLoader.preloadLib(context)

    private fun preloadLib(context: Context, onLoaded: (Boolean) -> Unit) = this.libLoader.preloadLib(context, onLoaded)

    internal val initStatus = AtomicReference<LumenDeliveryClientInitStatus>(LumenDeliveryClientInitStatus.UNINITIALIZED)
    internal val appDCKey = AtomicReference<String?>(null)

    fun defaultDCKey(): String? = appDCKey.get()

    /**
     * Callbacks to the caller
     */
    interface DCHelperListener {

        /**
         * Notify the caller that the init is now complete.
         */
        fun onInitComplete(initComplete: Boolean, isReady: Boolean)

        /**
         * Notify the caller that the lib failed to load.
         */
        fun onLibLoadFailed()

        /**
         * Notify the caller that the lib loaded successfully and is waiting for a success callback to call conclude
         */
        fun onLibLoaded(concludeBlock: (isReady: Boolean) -> Unit)
    }

    /**
     * Main init function. Try to load the native lib and notify caller
     */
    fun initializeApp(context: Context, deliveryClientKey: String?, listener: DCHelperListener) {
        // Only the first caller moves the status out of UNINITIALIZED. Later callers get
        // onInitComplete at once, reflecting the current status.
        if (!initStatus.compareAndSet(LumenDeliveryClientInitStatus.UNINITIALIZED, LumenDeliveryClientInitStatus.NOT_READY)) {
            //Another caller has already attempted to load libs
            val current = initStatus.get()
            listener.onInitComplete(
                current != LumenDeliveryClientInitStatus.NOT_READY,
                current == LumenDeliveryClientInitStatus.INITIALIZED
            )
            return
        }

        preloadLib(context) { loaded ->
            if (loaded) {
                //Notify the listener that the libs could be loaded, the listener concludes the init through the block
                appDCKey.set(deliveryClientKey)
                // The status stays NOT_READY until the listener runs this block. Until then,
                // sdkReadyElseLog returns false.
                listener.onLibLoaded { success ->
                    val status = if (success) LumenDeliveryClientInitStatus.INITIALIZED else LumenDeliveryClientInitStatus.FAILED
                    initStatus.set(status)
                    val logger = SRLogger
                    val level = LumenLogLevel.DEBUG
                    if (logger.shouldLog(level)) {
                        // This goes to SRLogger's sink under the "[SR-KT]" tag, not under
                        // SRLogger.TAG.
                        val log = logger.logBuilder.makeFullLog(level, context.getString(status.messageId), null, arrayOf(LogScope.MISC))
                        logger.sink.write(level, "[SR-KT]", log)
                    }
                    listener.onInitComplete(status == LumenDeliveryClientInitStatus.INITIALIZED, false)
                }
            } else {
                // FAILED is final here, because the compareAndSet above only accepts
                // UNINITIALIZED, so a later initializeApp does not retry.
                initStatus.set(LumenDeliveryClientInitStatus.FAILED)
                listener.onLibLoadFailed()
                listener.onInitComplete(true, false)
            }
        }
    }

    /**
     * Initialize app with default DCKey
     * */
    fun initializeApp(context: Context, listener: DCHelperListener) =
        initializeApp(context, LumenDeliveryClientLookup.implicitDeliveryClientKey(context), listener)

    /**
     * Get if the library is in proper state. If not, log
     */
    fun sdkReadyElseLog(context: Context): Boolean {
        // Any status other than INITIALIZED, including NOT_READY while loading, falls through to
        // the error log.
        val status = initStatus.get()
        when (status) {
            LumenDeliveryClientInitStatus.INITIALIZED -> return true
            else -> {
            }
        }

        val logger = SRLogger
        val level = LumenLogLevel.ERROR
        if (logger.shouldLog(level)) {
            val log = logger.logBuilder.makeFullLog(level, context.getString(status.messageId), null, arrayOf(LogScope.MISC))
            logger.sink.write(level, "[SR-KT]", log)
        }
        return false
    }

    internal companion object {
        /**
         * Listener that only completes the step
         */
        val emptyAdvancedInitializer: DCHelperListener = object : DCHelperListener {
            override fun onInitComplete(initComplete: Boolean, isReady: Boolean) {
            }

            override fun onLibLoadFailed() {
            }

            // Concludes at once with success, which sets the status to INITIALIZED.
            override fun onLibLoaded(concludeBlock: (isReady: Boolean) -> Unit) {
                concludeBlock(true)
            }
        }
    }
}
