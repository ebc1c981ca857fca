package dk.tv2.android.login

/**
 * The login backend to use.
 */
enum class Environment {
    PRODUCTION,
    STAGING
}
