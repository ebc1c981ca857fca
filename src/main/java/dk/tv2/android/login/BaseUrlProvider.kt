/*
 * Resolves login endpoints and Auth0 settings from an Auth0Config. Each getter returns the
 * config's own value unless it still holds the NOT_DEFINED marker, in which case it falls back to
 * a built-in constant chosen by the environment. PRODUCTION gets the production constant and any
 * other environment gets the stage one. The login and consents URLs are also passed through the
 * app-level rebase before being returned.
 */
package dk.tv2.android.login

import dk.tv2.tv2playtv.utils.network.BaseUrlProvider as AppBaseUrlProvider

@Suppress("MaxLineLength", "KDocMissingDocumentation")
internal object BaseUrlProvider {
    /**
     * Marker for an unset config field; a field holding exactly this text is treated as absent and
     * replaced by a default.
     */
    const val NOT_DEFINED = "value not defined"
    private const val DEFAULT_SCOPE = "openid profile email name offline_access"
    private const val SCHEME = "dk.tv2.play"
    private const val WEB_LOGIN_URL_PROD = "https://weblogin.example"
    private const val WEB_LOGIN_URL_STAGE = "https://weblogin-stage.example"
    private const val DOMAIN_PROD = "auth.example"
    private const val DOMAIN_STAGE = "auth-stage.example"
    private const val KEY_LOGIN_URL_PROD = "https://auth.example"
    private const val KEY_LOGIN_URL_STAGE = "https://auth-stage.example"
    private const val CONSENTS_URL_PROD = "https://consents.example"
    private const val CONSENTS_URL_STAGE = "https://consents-stage.example"

    private fun getWebLoginUrl(config: Auth0Config) =
        if (config.webLoginUrl == NOT_DEFINED) {
            // Every environment other than PRODUCTION falls through to the stage URL.
            if (config.environment == Environment.PRODUCTION) {
                WEB_LOGIN_URL_PROD
            } else {
                WEB_LOGIN_URL_STAGE
            }
        } else {
            config.webLoginUrl
        }

    private fun getKeyLoginUrl(config: Auth0Config) =
        if (config.keyLoginUrl == NOT_DEFINED) {
            if (config.environment == Environment.PRODUCTION) {
                KEY_LOGIN_URL_PROD
            } else {
                KEY_LOGIN_URL_STAGE
            }
        } else {
            config.keyLoginUrl
        }

    /**
     * The consents URL has no override field in the config, so only the environment picks it.
     */
    fun getConsentsUrl(config: Auth0Config) = AppBaseUrlProvider.rebase(
        if (config.environment == Environment.PRODUCTION) {
            CONSENTS_URL_PROD
        } else {
            CONSENTS_URL_STAGE
        })

    fun getDomain(config: Auth0Config) =
        if (config.domain == NOT_DEFINED) {
            if (config.environment == Environment.PRODUCTION) {
                DOMAIN_PROD
            } else {
                DOMAIN_STAGE
            }
        } else {
            config.domain
        }

    /**
     * Scheme and scope fall back to a single constant, whatever the environment.
     */
    fun getScheme(config: Auth0Config) =
        if (config.scheme == NOT_DEFINED) {
            SCHEME
        } else {
            config.scheme
        }

    fun getScope(config: Auth0Config) =
        if (config.scope == NOT_DEFINED) {
            DEFAULT_SCOPE
        } else {
            config.scope
        }

    /**
     * PlayTV uses the key login backend and every other platform uses web login; for example,
     * PlayTV in PRODUCTION with keyLoginUrl unset resolves to KEY_LOGIN_URL_PROD before rebasing.
     */
    fun getLoginUrl(config: Auth0Config) = AppBaseUrlProvider.rebase(
        if (config.platform == Platform.PlayTV) {
            getKeyLoginUrl(config)
        } else {
            getWebLoginUrl(config)
        })
}
