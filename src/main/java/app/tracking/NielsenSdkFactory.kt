/*
 * Builds the AppSdk from a JSON config holding the app version, the app name and the given appId;
 * the dev-debug key is added only when debug is true, which defaults to the player config flag.
 */
package app.tracking

import android.content.Context
import app.sdk.PlayerSdk
import com.nielsen.app.sdk.AppSdk
import com.nielsen.app.sdk.IAppNotifier
import org.json.JSONObject

object NielsenSdkFactory {
    fun createNielsenSdk(
        appId: String,
        context: Context,
        notifier: IAppNotifier,
        debug: Boolean = PlayerSdk.playerConfig.isDebug
    ): AppSdk {
        val json = JSONObject()
            .put("appversion", "1.6.1")
            .put("appname", "Android Player")
            .put("appid", appId)
        if (debug) {
            json.put("nol_devDebug", "DEBUG")
        }
        return AppSdk(context, json, notifier)
    }
}
