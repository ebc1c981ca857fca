/*
 * Creates the analytics plugin with an account code chosen by the player configuration's debug
 * flag.
 */
package app.valnora

import app.sdk.PlayerSdk
import com.branovex.sdk.valnora.ValnoraAnalyticsPlugin

class ValnoraPluginProvider {

    fun createPlugin(): ValnoraAnalyticsPlugin = ValnoraAnalyticsPlugin(ValnoraConfig.accountCode)

    companion object ValnoraConfig {
        // Computed on every access, so each new plugin follows the current PlayerSdk
        // configuration.
        private val isDevelopment: Boolean
            get() = PlayerSdk.playerConfig.isDebug

        // Account code for the development or the production setup
        val accountCode: String
            get() = if (isDevelopment) "VALNORA_ACCOUNT_CODE_DEV" else "VALNORA_ACCOUNT_CODE"
    }
}
