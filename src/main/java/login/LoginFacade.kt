package login

import android.graphics.Bitmap
import dk.tv2.android.login.Tv2Login
import dk.tv2.android.login.auth0.key.Auth0Key

class LoginFacade(private val activityProvider: ActivityTracker, private val tv2Login: Tv2Login, private val qrCodeUseCase: QrCodeGenerator) {
    fun getConsents() = tv2Login.getConsents()

    fun getCredentialsFromKey(key: Auth0Key) = tv2Login.getCredentialsFromAuthKey(key)

    fun getAuthKey() = tv2Login.getAuthKey()

    fun getValidCredentials() = tv2Login.getValidCredentials()

    fun getQrCode(key:Auth0Key): Bitmap = qrCodeUseCase.generateQrCode(key)


    fun hasValidCredentials(): Boolean {
        return tv2Login.hasValidCredentials()
    }

    fun logout(): G9.a_2 {
        // Logout needs the resumed activity. When none is resumed, tv2Login.logout is not called
        // and G9.a_2.i() is returned instead.
        return activityProvider.getActivity()?.let { activity ->
            tv2Login.logout(activity)
        } ?: G9.a_2.i()
    }
}
