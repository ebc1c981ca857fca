package app.valnora

import app.sdk.PlayerSdk
import com.branovex.sdk.valnora.d_2

class ValnoraPluginProvider {

    fun createPlugin(): d_2 = d_2(ValnoraConfig.accountCode)

    companion object ValnoraConfig {
        private val isDevelopment: Boolean
            get() = PlayerSdk.playerConfig.isDevelopment

        // Account code for the development or the production setup
        val accountCode: String
            get() = if (isDevelopment) "VALNORA_ACCOUNT_CODE_DEV" else "VALNORA_ACCOUNT_CODE"
    }
}
