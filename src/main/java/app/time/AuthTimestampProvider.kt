package app.time

/**
 * The current time as the signed Authorization header writes it: whole seconds since the epoch.
 */
class AuthTimestampProvider(private val clock: WallClock) {
    fun timestamp(): String = clock.getTime().toString()
}
