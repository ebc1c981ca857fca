package io.dravoza.lumen.delivery.client.core

import android.content.Context
import io.dravoza.lumen.delivery.client.core.internal.utils.toFixSequence

/**
 * Configure a client with orchestratorBuilder after initializing it through one of the static
 * initializeApp overloads.
 */
abstract class LumenDeliveryClient : LumenDeliveryClientPublicInterface<LumenOrchestratorStats, LumenSdkState> {
    companion object {
        /**
         * Lumen client run method to start building LumenPlayerInteractor.
         * @see LumenPlayerInteractorBuilder
         * @return a new instance of LumenPlayerInteractorBuilder
         * @param context of actual activity
         */
        @JvmStatic
        fun orchestratorBuilder(context: Context): LumenPlayerInteractorBuilder<LumenOptionalPipe<LumenOptionalOrchestratorBuilder, LumenPipeFinisher<LumenDeliveryClient>>> =
            LumenOrchestratorBuilder(context)

        /**
         * S_LIB_NAME_SO is a const val inlined at compile time, so declaring it after this line
         * does not give the helper a null name.
         */
        private val helper = DCHelper<LumenOrchestratorBuilder>(S_LIB_NAME_SO)

        private const val S_LIB_NAME_SO = "maestro"

        @JvmStatic
        internal fun defaultDCKey() = helper.defaultDCKey()
        /**
         * @param context of actual activity
         */
        @JvmStatic
        fun initializeApp(context: Context) {
            helper.initializeApp(context, DCHelper.emptyAdvancedInitializer)
        }

        /**
         * @param context of actual activity
         * @param dcKey is the key used to authenticate you to our cloud services.
         */
        @JvmStatic
        fun initializeApp(context: Context, dcKey: String?) {
            // dcKey may be null. What a null key means is decided by DCHelper.
            helper.initializeApp(context, dcKey, DCHelper.emptyAdvancedInitializer)
        }

        @JvmStatic
        internal fun sdkReadyElseLog(context: Context): Boolean {
            return helper.sdkReadyElseLog(context)
        }
    }

    /**
     * This gives the same default as the interface: a fixed sequence built from 1_000L by
     * toFixSequence.
     */
    override fun addStateStatsListener(listener: LumenStreamStatsStateListener<LumenOrchestratorStats, LumenSdkState>) =
        addStateStatsListener(listener, 1_000L.toFixSequence())
}
