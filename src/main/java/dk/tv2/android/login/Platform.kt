package dk.tv2.android.login

/**
 * The app a login is for, with the context values the consents service takes for it.
 */
enum class Platform(val contextPlatform: String, val contextApplication: String) {
    Play("android", "play"),
    PlayTV("androidtv", "play")
}
