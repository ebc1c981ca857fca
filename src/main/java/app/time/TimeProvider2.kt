package app.time

/**
 * The current time as the signed Authorization header writes it: whole seconds since the epoch.
 */
class TimeProvider2(private val clock: TimeProvider3) {
    fun timestamp(): String = clock.getTime().toString()
}
