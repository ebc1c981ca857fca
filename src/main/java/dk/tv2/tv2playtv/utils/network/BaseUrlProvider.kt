package dk.tv2.tv2playtv.utils.network

import android.content.SharedPreferences

/**
 * Base URLs of the app's servers, for the environment kept in the preferences. The hosts are placeholders.
 *
 * One setting, [standInBaseUrl] (the system property "app.standInBaseUrl"), points every base URL at one server
 * instead, keeping each path: this provider's URLs and, through [rebase], those of the login, feature flag and
 * player libraries. The stand-in servers in stubs/server are meant for it.
 */
class BaseUrlProvider(private val sharedPreferences: SharedPreferences) {

    enum class Environment { PRODUCTION, STAGING }

    val environment: Environment
        get() = if (sharedPreferences.getString(KEY_ENVIRONMENT, null) == Environment.STAGING.name) {
            Environment.STAGING
        } else {
            Environment.PRODUCTION
        }

    private fun pick(production: String, staging: String) =
        rebase(if (environment == Environment.PRODUCTION) production else staging)

    /** The GraphQL endpoint. */
    fun getApiUrl(): String = pick("https://graphql.example/", "https://graphql-stage.example/")

    /** Base URL of the app's REST calls. */
    fun getApiHttpUrl(): String = pick("https://api.example/", "https://api-stage.example/")

    fun getAdUrl(): String = pick("https://ads.example/", "https://ads-stage.example/")

    val webUrl: String
        get() = pick("https://www.example/", "https://www-stage.example/")

    val apiKey: String
        get() = API_KEY

    /** Full address of the service status list. */
    val statusUrl: String
        get() = pick("https://status.example/status", "https://status-stage.example/status")

    /** Full address of the recovery list. */
    val recoveryUrl: String
        get() = pick("https://recovery.example/recovery", "https://recovery-stage.example/recovery")

    companion object {
        const val KEY_ENVIRONMENT = "environment"
        const val PROPERTY_STAND_IN = "app.standInBaseUrl"
        private const val API_KEY = "api-key.example"

        /** When set, every base URL points at this server (for example http://127.0.0.1:8780/). */
        @JvmStatic
        @Volatile
        var standInBaseUrl: String? = System.getProperty(PROPERTY_STAND_IN)

        /** Returns [url] with its scheme and host replaced by [standInBaseUrl] when that is set, else [url]. */
        @JvmStatic
        fun rebase(url: String): String {
            val base = standInBaseUrl ?: return url
            val rest = url.substringAfter("://")
            val path = if (rest.contains('/')) rest.substringAfter('/') else ""
            return base.trimEnd('/') + "/" + path
        }
    }
}
