/*
 * Builds the components handed back to the framework: an analytics plugin from the injected
 * provider and an AdEventListener bound to the user's credentials, returned as a list.
 */
package app.valnora

import android.content.Context
import app.device2.DeviceIdStorage
import auth2.UserCredentialsProvider
import com.branovex.sdk.valnora.ValnoraAnalyticsPlugin
import components.ComponentFactory

/**
 * Passing a different provider changes how the plugin is created.
 */
class ValnoraComponentFactory(private val initializer: ValnoraPluginProvider = ValnoraPluginProvider()
) : ComponentFactory {
    private lateinit var videoTracker: AdEventListener
    private lateinit var valnoraPlugin: ValnoraAnalyticsPlugin

    override fun createComponents(
        context: Context,
        userCredentialsProvider: UserCredentialsProvider,
        deviceIdStorage: DeviceIdStorage
    ): List<Any> {
        // Each call creates fresh instances and overwrites the stored references.
        valnoraPlugin = initializer.createPlugin()
        videoTracker = AdEventListener(userCredentialsProvider)
        return listOf(valnoraPlugin, videoTracker)
    }
}
