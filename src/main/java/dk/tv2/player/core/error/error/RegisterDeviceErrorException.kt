/*
 * Signals a failed device registration, and its toString shows the given message as the title.
 */
package dk.tv2.player.core.error.error

class RegisterDeviceErrorException(private val errorMessage: String) : Exception() {

    override fun toString() = "RegisterDeviceErrorException{title=${errorMessage}}"
}
