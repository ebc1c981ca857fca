/*
 * Builds the OVP player components from one injector created by OvpInjector.default, so every use
 * case and the time provider come from the same instance.
 */
package dk.tv2.player.ovp

import android.content.Context
import app.device2.DeviceIdStorage
import app.features2.BroadcastTrackingFlag
import auth2.UserCredentialsProvider
import components.ComponentFactory
import dk.tv2.player.ovp.concurrency.ConcurrencyProvider
import dk.tv2.player.ovp.epg.OvpActiveEpgInfoProvider
import dk.tv2.player.ovp.error.OvpErrorMessageProvider
import dk.tv2.player.ovp.injector.OvpInjector

class OvpPlugin : ComponentFactory {

    override fun createComponents(context: Context, userCredentialsProvider: UserCredentialsProvider, deviceIdStorage: DeviceIdStorage): List<*> =
        OvpInjector.default(context, userCredentialsProvider, deviceIdStorage).run {
            // Returns an untyped list of four components: a content loader, an error message
            // provider, an EPG info provider with a new BroadcastTrackingFlag, and a concurrency
            // provider.
            listOf(
                OvpVideoContentLoader(
                    contentUseCase,
                    videoUseCase,
                    mediaAdUseCase,
                    radioUseCase
                ),
                OvpErrorMessageProvider(context),
                OvpActiveEpgInfoProvider(
                    activeEpgInfoUseCase,
                    timeProvider,
                    BroadcastTrackingFlag()
                ),
                ConcurrencyProvider(concurrencyUseCase, connectivityUseCase)
            )
        }

}
